/*
 * Keeps search history rows through an ORMLite Dao that HistoryDaoImpl_ assigns. Create, update
 * and delete pass the model straight to the Dao, and update and delete find the row by the model's
 * id. queryAll lists rows newest first, and queryByKeyword finds one row by its word column. Each
 * SQLException is printed and swallowed.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.HistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class HistoryDaoImpl implements HistoryDao {

    Dao<DBHistoryModel, Integer> historyDao;

    @Override
    public void addHistory(DBHistoryModel history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHistory(DBHistoryModel history) {
        try {
            historyDao.delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateHistory(DBHistoryModel history) {
        try {
            historyDao.update(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBHistoryModel> queryAll() {
        try {
            QueryBuilder<DBHistoryModel, Integer> builder = historyDao.queryBuilder();
            // Descending create_time puts the most recent search first; returns null if the query
            // fails.
            return builder.orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            DeleteBuilder<DBHistoryModel, Integer> builder = historyDao.deleteBuilder();
            // No where clause is set, so every history row is removed.
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBHistoryModel queryByKeyword(String word) {
        try {
            // Returns the first row whose word equals the argument exactly. It returns null both
            // when no such row exists and when the query throws.
            return historyDao.queryBuilder().where().eq("word", word).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
