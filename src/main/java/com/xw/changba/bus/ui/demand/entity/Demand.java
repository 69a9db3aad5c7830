/*
 * Serializable data holder for a route demand, filled by Gson; the SerializedName annotations map
 * short JSON keys (rname, ctime, mprice, stime, aprice) onto longer field names, and the other
 * fields match their keys by name.
 */
package com.xw.changba.bus.ui.demand.entity;

import com.google.gson.annotations.SerializedName;
import com.xw.changba.bus.ui.map.RoutedescBean;

import java.io.Serializable;
import java.util.List;

public class Demand implements Serializable {

    public String id;

    public String rid;

    public String remark;
    @SerializedName("rname")
    public String rName;

    public String startStation;

    public String endStation;

    public int votedCount;

    @SerializedName("ctime")
    public long createTime;

    public int ticketType;

    public String ticketTypeName;

    public int status;

    @SerializedName("mprice")
    public double moonPrice;

    @SerializedName("stime")
    public String sTime;


    @SerializedName("aprice")
    public double oncePrice;

    public List<RoutedescBean> routeDescArry;


}
