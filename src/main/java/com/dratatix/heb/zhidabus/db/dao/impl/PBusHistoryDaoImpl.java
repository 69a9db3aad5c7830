/*
 * Keeps a history of search words, stored with a create_time, through an ORMLite Dao in historyDao
 * that the subclass assigns. Writes pass the given row straight to create, update or delete. If a
 * read query throws, its trace is printed and null is returned.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PBusHistoryDaoImpl implements PBusHistoryDao {

    Dao<DBPBusHistoryModel, Integer> historyDao;

    @Override
    public void addHistory(DBPBusHistoryModel history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHistory(DBPBusHistoryModel history) {
        try {
            // delete and update find the row by its id field, so the object passed in must carry
            // the key it was stored with.
            historyDao.delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateHistory(DBPBusHistoryModel history) {
        try {
            historyDao.update(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBPBusHistoryModel> queryAll() {
        try {
            // false gives descending create_time, so the newest entry comes first.
            return historyDao.queryBuilder().orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            // There is no where clause, so every history row is removed.
            historyDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBPBusHistoryModel queryByKeyword(String keyword) {
        try {
            // Matches word exactly and returns only the first matching row; it returns null when
            // no row matches or the query throws.
            return historyDao.queryBuilder().where().eq("word", keyword).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
