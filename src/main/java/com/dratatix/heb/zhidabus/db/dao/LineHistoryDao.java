package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;

import java.util.List;

/**
 * Line search history. queryAll lists newest first, and queryByKeyword returns a single record
 * rather than every match.
 */
public interface LineHistoryDao {

    /**
     * 一般用于插入历史记录
     *
     * @param history
     */
    public void addHistory(DBLineHistoryModel history);

    /**
     * 更新信息
     *
     * @param history
     */
    public void updateHistory(DBLineHistoryModel history);

    /**
     * 删除某个对应记录
     *
     * @param history
     */
    public void deleteHistory(DBLineHistoryModel history);

    /**
     * 返回全部历史数据
     *
     * @return
     */
    public List<DBLineHistoryModel> queryAll();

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
    public DBLineHistoryModel queryByKeyword(String word);

}
