package com.dratatix.heb.zhidabus.db.dao;

import com.dratatix.heb.zhidabus.model.db.DBUuidModel;

import java.util.List;

/**
 * Name and id lookups each come in two forms: the queryAll methods return every match and the
 * queryOne methods a single record. getOne takes any row without a filter.
 */
public interface UuidDao {

    /**
     * 插入
     *
     * @param uuid
     */
    public void addUuid(DBUuidModel uuid);

    /**
     * 依据name得到uuid信息
     *
     * @param name
     * @return
     */
    public List<DBUuidModel> queryAllByName(String name);

    /**
     * 依据name得到uuid信息
     *
     * @param name
     * @return
     */
    public DBUuidModel queryOneByName(String name);

    /**
     * 依据id得到uuid信息
     *
     * @param id
     * @return
     */
    public List<DBUuidModel> queryAllById(String id);

    /**
     * 依据id得到uuid信息
     *
     * @param id
     * @return
     */
    public DBUuidModel queryOneById(String id);

    /**
     * 得到uuid表内的一条记录
     *
     * @return
     */
    public DBUuidModel getOne();

    /**
     * 删除全部记录
     */
    public void deleteAll();

}
