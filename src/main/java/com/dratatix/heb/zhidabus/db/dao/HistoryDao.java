package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;

import java.util.List;

/**
 * Search history keyed by word. queryByKeyword returns a single record, not every match.
 */
public interface HistoryDao {

    /**
     * 一般用于插入历史记录
     *
     * @param history
     */
    public void addHistory(DBHistoryModel history);

    /**
     * 更新信息
     *
     * @param history
     */
    public void updateHistory(DBHistoryModel history);

    /**
     * 删除某个对应记录
     *
     * @param history
     */
    public void deleteHistory(DBHistoryModel history);

    /**
     * 返回全部历史数据
     *
     * @return
     */
    public List<DBHistoryModel> queryAll();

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
    public DBHistoryModel queryByKeyword(String word);

}
