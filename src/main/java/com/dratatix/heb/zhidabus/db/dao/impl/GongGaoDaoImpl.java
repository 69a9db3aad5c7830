/*
 * Keeps announcement rows through an ORMLite Dao that GongGaoDaoImpl_ assigns. It supports
 * inserting rows, listing them, updating a row such as its read flag, clearing the table and
 * checking for unread rows. Each SQLException is printed and swallowed.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.GongGaoDao;
import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class GongGaoDaoImpl implements GongGaoDao {

    Dao<DBGongGaoModel, Integer> newsDao;

    @Override
    public void addNews(DBGongGaoModel news) {
        try {
            newsDao.create(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBGongGaoModel> queryAll() {
        try {
            QueryBuilder<DBGongGaoModel, Integer> builder = newsDao.queryBuilder();
            // Sorted by news_id in descending order, so the highest id comes first; returns null
            // if the query fails.
            return builder.orderBy("news_id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateNews(DBGongGaoModel news) {
        try {
            newsDao.update(news);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasUnread() {
        DBGongGaoModel temp = null;
        try {
            // queryForFirst returns null when no row has is_read set to false, so a single unread
            // row is enough to return true. A failed query also leaves temp null, which reports
            // that nothing is unread.
            temp = newsDao.queryBuilder().where().eq("is_read", false).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (temp != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearTable() {
        try {
            DeleteBuilder<DBGongGaoModel, Integer> builder = newsDao.deleteBuilder();
            // An unconditioned delete removes every announcement row.
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
