/*
 * Looks up line records by line_name or line_id through an ORMLite Dao in uuidDao, which the
 * subclass assigns. The queryAll methods match substrings with LIKE; the queryOne methods match
 * exactly and return the first hit. Each SQLException is printed, after which the method returns
 * null or does nothing.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.UuidDao;
import com.dratatix.heb.zhidabus.model.db.DBUuidModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class UuidDaoImpl implements UuidDao {

    Dao<DBUuidModel, Integer> uuidDao ;

    @Override
    public void addUuid(DBUuidModel uuid) {
        try {
            uuidDao.create(uuid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBUuidModel> queryAllByName(String lineName) {
        try {
            QueryBuilder<DBUuidModel, Integer> builder = uuidDao.queryBuilder();
            Where<DBUuidModel, Integer> wherein = builder.where();
            // The value is wrapped in % on both sides, so a lineName of 12 matches 12, 112 and
            // 123. A % or _ inside lineName also acts as a wildcard.
            wherein.like("line_name", "%" + lineName + "%");
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DBUuidModel> queryAllById(String lineId) {
        try {
            QueryBuilder<DBUuidModel, Integer> builder = uuidDao.queryBuilder();
            Where<DBUuidModel, Integer> wherein = builder.where();
            // Uses the same substring matching as queryAllByName, but on the line_id column.
            wherein.like("line_id", "%" + lineId + "%");
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DBUuidModel queryOneByName(String lineName) {
        try {
            // This is an exact match, so unlike queryAllByName a partial name finds nothing; when
            // several rows match, the first one returned is used.
            return uuidDao.queryBuilder().where().eq("line_name", lineName).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public DBUuidModel queryOneById(String lineId) {
        try {
            return uuidDao.queryBuilder().where().eq("line_id", lineId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            // There is no where clause, so every row is removed.
            uuidDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DBUuidModel getOne() {
        try {
            // There is no where clause and no ordering, so this returns whichever row the database
            // gives first, or null if the table is empty.
            return uuidDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
