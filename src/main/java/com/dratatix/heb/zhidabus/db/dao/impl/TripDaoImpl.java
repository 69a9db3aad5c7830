/*
 * Stores trips through an ORMLite Dao in tripDao, which the subclass assigns. Creation and
 * deletion go straight to the Dao. queryAll and queryByUserId both sort by create_time descending.
 * Each method catches SQLException and prints it, but on failure queryAll returns null while
 * queryByUserId returns an empty list.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.TripDao;
import com.dratatix.heb.zhidabus.model.db.DBTripModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TripDaoImpl implements TripDao {

    Dao<DBTripModel, Integer> tripDao ;

    @Override
    public void addTrip(DBTripModel trip) {
        try {
            tripDao.create(trip);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBTripModel> queryAll() {
        try {
            // false means descending order, so the newest trip comes first.
            return tripDao.queryBuilder().orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            // Without a where clause, this delete clears the whole table.
            DeleteBuilder<DBTripModel, Integer> builder = tripDao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteById(int tripId) {
        try {
            DeleteBuilder<DBTripModel, Integer> builder = tripDao.deleteBuilder();
            Where<DBTripModel, Integer> wherein = builder.where();
            // Limits the delete to rows whose id equals tripId; if no row matches, nothing is
            // deleted and no error is raised.
            wherein.eq("id", tripId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBTripModel queryByAddress(String s, String s2, String s3, String s4, String s5) {
        return new DBTripModel();
    }

    @Override
    public DBTripModel queryByLineName(String lineName) {
        return new DBTripModel();
    }

    @Override
    public DBTripModel queryByStationName(String stationName) {
        return new DBTripModel();
    }

    @Override
    public List<DBTripModel> queryByType(int type, String id) {
        return new ArrayList<DBTripModel>();
    }

    @Override
    public List<DBTripModel> queryByUserId(String userId) {
        // Because the list starts out empty, a failed query still returns a non-null list.
        List<DBTripModel> dbTripModels = new ArrayList<DBTripModel>();
        try {
            QueryBuilder<DBTripModel, Integer> builder = tripDao.queryBuilder();
            Where<DBTripModel, Integer> wherein = builder.where();
            wherein.eq("user_id", userId);
            // The ordering is added to the same builder after the where clause, so only this
            // user's trips are returned, newest first.
            builder.orderBy("create_time", false);
            dbTripModels = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dbTripModels;
    }
}
