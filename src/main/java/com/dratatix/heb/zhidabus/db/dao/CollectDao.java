package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBCollectModel;

import java.util.List;

/**
 * Type filtering is per user. The line and station lookups in CollectDaoImpl take no user id and
 * return an empty model, not null, when nothing matches.
 */
public interface CollectDao {

    /**
     * 增加收藏
     *
     * @param collect
     */
    public void addCollect(DBCollectModel collect);

    /**
     * 得到所有收藏，按创建时间倒序
     *
     * @return
     */
    public List<DBCollectModel> queryAll();

    /**
     * 根据userId得到某个用户的所有收藏
     *
     * @param userId
     * @return
     */
    public List<DBCollectModel> queryByUserId(String userId);

    /**
     * 按类型查询收藏 33：车站 22：线路 11：路线
     *
     * @param type
     * @return
     */
    public List<DBCollectModel> queryByType(int type, String userId);

    /**
     * 按线路名查询
     *
     * @param lineName
     * @return
     */
    public DBCollectModel queryByLineName(String lineName);

    /**
     * 按站点名查询
     *
     * @param stationName
     * @return
     */
    public DBCollectModel queryByStationName(String stationName);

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
    public DBCollectModel queryByAddress(String start, String end, String data, String title, String userId);


    /**
     * 删除全部收藏
     */
    public void deleteAll();

    /**
     * 根据id删除
     *
     * @param id
     */
    public void deleteById(int id);
}
