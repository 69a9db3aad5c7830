package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;

import java.util.List;

/**
 * Same methods as NewsDao, for announcements. hasUnread is true when any row's is_read flag is
 * false.
 */
public interface GongGaoDao {

    /**
     * 添加公告
     *
     * @param news
     */
    public void addNews(DBGongGaoModel news);

    /**
     * 返回所有公告消息
     *
     * @return
     */
    public List<DBGongGaoModel> queryAll();

    /**
     * 更新信息，一般用于设置已阅读
     *
     * @param news
     */
    public void updateNews(DBGongGaoModel news);

    /**
     * 是否还有未读公告
     *
     * @return 数据库中是否有未读消息
     */
    public boolean hasUnread();

    /**
     * 清空表数据
     */
    public void clearTable();
}
