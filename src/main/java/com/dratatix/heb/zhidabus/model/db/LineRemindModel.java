package com.dratatix.heb.zhidabus.model.db;

/**
 * 周期性提醒模型
 */
public class LineRemindModel   {
    /**
     * Plain holder, not Serializable. routeLineJson keeps nested route data as JSON text rather
     * than typed fields.
     */
    public String id;
    /**周期性  周期文本描述*/
    public String descDetail;
    /**周期性  提醒时间时分秒*/
    public String remindTime;
    /**周期性、固定时间   少一天提醒    forever:一次性   once:周期性*/
    public String type;
    /**周期性   公交线路   线路索引*/
    public int lineIndex;
    /**周期性、固定时间  闹钟价钱*/
    public int price;
    /**周期性、固定时间  闹钟标题*/
    public String name;
    /**周期性、固定时间  闹钟描述*/
    public String desc;
    /**途经站酒店、车站、 码头附近 搭乘线路json  固定时间 使用 DBModel的 RequestParamis实体*/
    public String routeLineJson;
}
