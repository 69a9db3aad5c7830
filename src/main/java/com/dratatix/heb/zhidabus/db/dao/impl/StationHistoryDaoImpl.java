/*
 * Keeps a history of station search words, stored with a create_time, through an ORMLite Dao in
 * historyDao that the subclass assigns. Add, update and delete act on the row passed in. If a
 * query throws, its trace is printed and null is returned.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.StationHistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class StationHistoryDaoImpl implements StationHistoryDao {

    Dao<DBStationHistoryModel, Integer> historyDao;

    @Override
    public void addHistory(DBStationHistoryModel history) {
        try {
            historyDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteHistory(DBStationHistoryModel history) {
        try {
            // delete and update find the row by its id field, so the object must carry the key it
            // was stored with.
            historyDao.delete(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateHistory(DBStationHistoryModel history) {
        try {
            historyDao.update(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBStationHistoryModel> queryAll() {
        try {
            // false sorts by create_time descending, so the latest entry is listed first.
            return historyDao.queryBuilder().orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            // With no where clause, the whole history table is emptied.
            historyDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBStationHistoryModel queryByKeyword(String keyword) {
        try {
            // Exact match on word; returns only the first hit when several rows share the word,
            // and null when none do or the query throws.
            return historyDao.queryBuilder().where().eq("word", keyword).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
