/*
 * Keeps line search history rows through an ORMLite Dao that LineHistoryDaoImpl_ assigns. Add,
 * update and delete hand the model straight to the Dao. queryAll lists rows newest first, and
 * queryByKeyword finds one row by its word column. Each SQLException is printed and swallowed, and
 * the queries then return null.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class LineHistoryDaoImpl implements LineHistoryDao {

    Dao<DBLineHistoryModel, Integer> historyDao;

    @Override
    public void addHistory(DBLineHistoryModel history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHistory(DBLineHistoryModel history) {
        try {
            // ORMLite deletes by the model's id field, so the object passed in must carry the id
            // of a stored row.
            historyDao.delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateHistory(DBLineHistoryModel history) {
        try {
            historyDao.update(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBLineHistoryModel> queryAll() {
        try {
            QueryBuilder<DBLineHistoryModel, Integer> builder = historyDao.queryBuilder();
            // Sorted by create_time in descending order, newest first; returns null on error.
            return builder.orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            DeleteBuilder<DBLineHistoryModel, Integer> builder = historyDao.deleteBuilder();
            // No condition is set, so every row in the table is deleted.
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBLineHistoryModel queryByKeyword(String word) {
        try {
            // Returns the first row whose word matches exactly, or null if there is none or the
            // query fails.
            return historyDao.queryBuilder().where().eq("word", word).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
