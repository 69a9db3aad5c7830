/*
 * Stores stations and looks them up by name through an ORMLite Dao in stationDao, which the
 * subclass assigns. SQL errors are printed and otherwise ignored.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.StationDao;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class StationDaoImpl implements StationDao {

    Dao<DBStationModel, Integer> stationDao ;

    @Override
    public void addStation(DBStationModel stationModel) {
        try {
            stationDao.create(stationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBStationModel queryByName(String stationName) {
        try {
            // Exact match on the name column; returns the first matching row, or null when none
            // matches or the query throws.
            return stationDao.queryBuilder().where().eq("name", stationName).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
