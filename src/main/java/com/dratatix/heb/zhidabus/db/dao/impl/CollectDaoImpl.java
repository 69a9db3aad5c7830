/*
 * Stores and reads collected entries through an ORMLite Dao that is assigned from outside this
 * class, by init_ in CollectDaoImpl_. Inserts and deletes go straight to the Dao, and the lists
 * are sorted by create_time, newest first. queryByType filters the rows that queryByUserId
 * returns, in memory. The three single-entry lookups call queryByType with fixed type codes and
 * compare fields of each row's nested data object. Every SQLException is printed and swallowed, so
 * callers get null, an empty list or an empty model instead of an exception.
 */
package com.dratatix.heb.zhidabus.db.dao.impl;

import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.RouteLineData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CollectDaoImpl implements CollectDao {

    /**
     * Never assigned in this class; CollectDaoImpl_.init_ fills it in, and every method here
     * dereferences it.
     */
    Dao<DBCollectModel, Integer> collectDao;

    @Override
    public void addCollect(DBCollectModel collect) {
        try {
            collectDao.create(collect);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DBCollectModel> queryAll() {
        try {
            QueryBuilder<DBCollectModel, Integer> builder = collectDao.queryBuilder();
            // false selects descending order, so rows created at times 100, 300 and 200 come back
            // as 300, 200, 100. If the query throws, the method falls through and returns null,
            // not an empty list.
            return builder.orderBy("create_time", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void deleteAll() {
        try {
            DeleteBuilder<DBCollectModel, Integer> builder = collectDao.deleteBuilder();
            // With no where clause, the delete applies to every row in the table.
            builder.delete();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteById(int id) {
        try {
            DeleteBuilder<DBCollectModel, Integer> builder = collectDao.deleteBuilder();
            builder.where().eq("id", id);
            builder.delete();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<DBCollectModel> queryByUserId(String userId) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<DBCollectModel> dbCollectModels = new ArrayList<>();
        try {
            QueryBuilder<DBCollectModel, Integer> builder = collectDao.queryBuilder();
            Where<DBCollectModel, Integer> where = builder.where();
            where.eq("user_id", userId);

            builder.orderBy("create_time", false);
            dbCollectModels = builder.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return dbCollectModels;
    }

    @Override
    public List<DBCollectModel> queryByType(int type, String userId) {
        List<DBCollectModel> dbCollectModels = new ArrayList<>();

        // Filtering runs in memory after the user query, so the newest-first order is kept; a user
        // with no rows gets an empty result.
        List<DBCollectModel> dbCollectModelsTemp = queryByUserId(userId);
        for (int i = 0; i < dbCollectModelsTemp.size(); i++) {
            if (dbCollectModelsTemp.get(i).getCollectType() == type) {
                dbCollectModels.add(dbCollectModelsTemp.get(i));
            }
        }

        return dbCollectModels;
    }

    @Override
    public DBCollectModel queryByLineName(String lineName) {

        DBCollectModel mDBCollectModel = new DBCollectModel();

        // Only rows stored under the user id "nouserid" with type 22 are searched. The loop does
        // not stop at a match, so if several rows share the name, the last one in newest-first
        // order, which is the oldest, is returned. With no match, the fresh empty model from above
        // is returned, never null.
        List<DBCollectModel> dbCollectModels = queryByType(22, "nouserid");
        for (int i = 0; i < dbCollectModels.size(); i++) {
            if (dbCollectModels.get(i).getLineDatas().lineName.equals(lineName)) {
                mDBCollectModel = dbCollectModels.get(i);
            }

        }

        return mDBCollectModel;
    }

    @Override
    public DBCollectModel queryByStationName(String stationName) {
        DBCollectModel mDBCollectModel = new DBCollectModel();

        List<DBCollectModel> dbCollectModels = queryByType(33, "nouserid");
        for (int i = 0; i < dbCollectModels.size(); i++) {
            // Same scan as queryByLineName, but over type 33 rows, compared by the stationName of
            // the nested line data.
            if (dbCollectModels.get(i).getLineDatas().stationName.equals(stationName)) {
                mDBCollectModel = dbCollectModels.get(i);
            }

        }

        return mDBCollectModel;
    }

    @Override
    public DBCollectModel queryByAddress(String start, String end, String data, String title, String userId) {
        DBCollectModel mDBCollectModel = new DBCollectModel();

        List<DBCollectModel> dbCollectModels = queryByType(11, userId);
        for (int i = 0; i < dbCollectModels.size(); i++) {
            RouteLineData mRouteLineData = dbCollectModels.get(i).getData();
            // All four fields must match on the same row, and the data argument is compared with
            // the route's type field. As in the other lookups, the oldest matching row wins, and
            // no match gives an empty model.
            if (mRouteLineData.start.equals(start) && mRouteLineData.end.equals(end) && mRouteLineData.type.equals(data) && mRouteLineData.title.equals(title)) {
                mDBCollectModel = dbCollectModels.get(i);
            }

        }

        return mDBCollectModel;
    }

}
