/*
 * Reads and writes news rows through an ORMLite Dao held in newsDao, which the subclass must
 * assign before any method here is called. Each method catches SQLException, prints its trace and
 * carries on. A failure therefore shows up only as a null list, a false answer or an unchanged
 * table.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.NewsDao;
import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class NewsDaoImpl implements NewsDao {

    /**
     * Nothing in this class assigns it; NewsDaoImpl_ fills it from the database helper while it is
     * being built.
     */
    Dao<DBNewsModel, Integer> newsDao;

    @Override
    public void addNews(DBNewsModel news) {
        try {
            newsDao.create(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBNewsModel> queryAll() {
        try {
            // orderBy with false sorts descending, so the highest news_id comes first; if the
            // query throws, null is returned instead of a list.
            return newsDao.queryBuilder().orderBy("news_id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateNews(DBNewsModel news) {
        try {
            newsDao.update(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasUnread() {
        DBNewsModel news = null;
        try {
            QueryBuilder<DBNewsModel, Integer> builder = newsDao.queryBuilder();
            Where<DBNewsModel, Integer> wherein = builder.where();
            // Only the first matching row is fetched, which is enough to tell whether any unread
            // news exists.
            wherein.eq("is_read", false);
            news = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // True when at least one row has is_read false; a failed query leaves news null and so
        // reports false.
        return news != null ;
    }

    @Override
    public void clearTable() {
        try {
            // With no where clause, the delete builder removes every row in the table.
            DeleteBuilder<DBNewsModel, Integer> builder = newsDao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
