package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBLineModel;

import java.util.List;

/**
 * Several line rows may share a uuid. Direction narrows them to one row, and a name lookup also
 * needs the city to match.
 */
public interface LineDao {

    /**
     * 插入
     *
     * @param line
     */
    public void addLine(DBLineModel line);

    /**
     * 依据uuid方向得到线路信息
     *
     * @param uuid
     * @param direction
     * @return
     */
    public DBLineModel queryByUuidAndDirection(String uuid, int direction);

    /**
     * 依据uuid得到线路信息
     *
     * @param uuid
     * @return
     */
    public List<DBLineModel> queryByUuid(String uuid);

    /**
     * 依据name得到线路信息
     *
     * @param name
     * @return
     */
    public List<DBLineModel> queryByName(String name,String city);

    /**
     * 依据bdid得到线路信息
     *
     * @param id
     * @return
     */
    public DBLineModel queryByBdid(String id);
}
