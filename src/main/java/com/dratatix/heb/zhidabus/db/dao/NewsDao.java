package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBNewsModel;

import java.util.List;

/**
 * News counterpart of GongGaoDao with the same methods. clearTable removes all rows, not only read
 * ones.
 */
public interface NewsDao {

    /**
     * 添加新闻
     *
     * @param news
     */
    public void addNews(DBNewsModel news);

    /**
     * 返回所有新闻消息
     *
     * @return
     */
    public List<DBNewsModel> queryAll();

    /**
     * 更新信息，一般用于设置已阅读
     *
     * @param news
     */
    public void updateNews(DBNewsModel news);

    /**
     * 是否还有未读新闻
     *
     * @return 数据库中是否有未读消息
     */
    public boolean hasUnread();

    /**
     * 清空表数据
     */
    public void clearTable();
}
