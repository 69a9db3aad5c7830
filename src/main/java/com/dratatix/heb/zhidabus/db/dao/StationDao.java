package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBStationModel;

/**
 * A lookup by name yields at most one station record.
 */
public interface StationDao {

    /**
     * 插入站点
     *
     * @param station
     */
    public void addStation(DBStationModel station);

    /**
     * 得到站点信息
     *
     * @param name
     * @return
     */
    public DBStationModel queryByName(String name);
}
