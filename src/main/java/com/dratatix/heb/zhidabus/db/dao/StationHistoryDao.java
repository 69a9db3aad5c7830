package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;

import java.util.List;

/**
 * Station search history, mirroring HistoryDao. deleteHistory removes one given record, while
 * deleteAll empties the whole store.
 */
public interface StationHistoryDao {

    /**
     * 一般用于插入历史记录
     *
     * @param history
     */
    public void addHistory(DBStationHistoryModel history);

    /**
     * 更新信息
     *
     * @param history
     */
    public void updateHistory(DBStationHistoryModel history);

    /**
     * 删除某个对应记录
     *
     * @param history
     */
    public void deleteHistory(DBStationHistoryModel history);

    /**
     * 返回全部历史数据
     *
     * @return
     */
    public List<DBStationHistoryModel> queryAll();

    /**
     * 删除全部历史记录
     */
    public void deleteAll();

    /**
     * 依据关键字查询历史记录
     *
     * @param word
     * @return
     */
    public DBStationHistoryModel queryByKeyword(String word);

}
