/*
 * Stores bus line rows and finds them by uuid, by uuid plus direction, by name within a city, or
 * by bdid. It works through an ORMLite Dao that LineDaoImpl_ assigns. Each lookup prints the
 * SQLException and returns null when its query throws.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class LineDaoImpl implements LineDao {

    Dao<DBLineModel, Integer> lineDao;

    @Override
    public void addLine(DBLineModel line) {
        try {
            lineDao.create(line);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBLineModel queryByUuidAndDirection(String uuid, int direction) {
        try {
            // Both conditions must hold. If several rows match, queryForFirst returns only the
            // first one, and it returns null if none match.
            return lineDao.queryBuilder().where().eq("uuid", uuid).and().eq("direction", direction).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DBLineModel> queryByUuid(String uuid) {
        try {
            // A uuid can match several rows; the uuid-and-direction lookup above narrows the
            // result to one.
            return lineDao.queryBuilder().where().eq("uuid", uuid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DBLineModel> queryByName(String name, String city) {
        try {
            // Name and city must both match, so a line with the same name in another city is left
            // out.
            return lineDao.queryBuilder().where().eq("name", name).and().eq("city", city).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DBLineModel queryByBdid(String bdid) {
        try {
            return lineDao.queryBuilder().where().eq("bdid", bdid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
