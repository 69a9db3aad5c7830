package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;

import java.util.List;

/**
 * History store with the same methods as HistoryDao, over DBPBusHistoryModel rows. queryByKeyword
 * yields a single record.
 */
public interface PBusHistoryDao {

    /**
     * 一般用于插入历史记录
     *
     * @param history
     */
    public void addHistory(DBPBusHistoryModel history);

    /**
     * 更新信息
     *
     * @param history
     */
    public void updateHistory(DBPBusHistoryModel history);

    /**
     * 删除某个对应记录
     *
     * @param history
     */
    public void deleteHistory(DBPBusHistoryModel history);

    /**
     * 返回全部历史数据
     *
     * @return
     */
    public List<DBPBusHistoryModel> queryAll();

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
    public DBPBusHistoryModel queryByKeyword(String word);

}
