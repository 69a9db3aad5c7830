package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBTripModel;

import java.util.List;

/**
 * Trips follow CollectDao's query shape. Type filtering is per user, line and station lookups take
 * no user id, and queryByAddress matches start, end, data and title together.
 */
public interface TripDao {

    /**
     * 增加行程
     *
     * @param trip
     */
    public void addTrip(DBTripModel trip);

    /**
     * 得到所有行程
     *
     * @return
     */
    public List<DBTripModel> queryAll();

    /**
     * 根据userId得到某个用户的所有行程
     *
     * @param userId
     * @return
     */
    public List<DBTripModel> queryByUserId(String userId);

    /**
     * 按类型查询
     *
     * @param type
     * @return
     */
    public List<DBTripModel> queryByType(int type, String userId);

    /**
     * 按线路名查询
     *
     * @param lineName
     * @return
     */
    public DBTripModel queryByLineName(String lineName);

    /**
     * 按站点名查询
     *
     * @param stationName
     * @return
     */
    public DBTripModel queryByStationName(String stationName);

    /**
     * 按地址搜索
     *
     * @param start
     * @param end
     * @param data
     * @param title
     * @param userId
     * @return
     */
    public DBTripModel queryByAddress(String start, String end, String data, String title, String userId);


    /**
     * 删除全部记录
     */
    public void deleteAll();

    /**
     * 根据id删除
     *
     * @param id
     */
    public void deleteById(int id);
}
