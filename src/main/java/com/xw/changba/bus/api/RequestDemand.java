/*
 * Body for commitDemand describing a requested trip: start and end addresses with coordinates,
 * trip type, creator id, map library type and a time window. The Java field names differ from the
 * JSON keys, so rename keys only by changing the SerializedName values.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;
import com.xw.changba.bus.bean.MapType;
import com.xw.changba.bus.bean.TravelType;

public class RequestDemand {

    @SerializedName("staname")
    public String startAddress;//起点地址

    @SerializedName("etaname")
    public String endAddress;//目的地地址

    /**
     * TravelType and MapType are serialised by Gson, so their wire values come from how those
     * types are defined.
     */
    @SerializedName("dtype")
    public TravelType travelType;//行程类型

    @SerializedName("mslat")
    public double sLat;//起点纬度

    @SerializedName("mslng")
    public double sLng;//起点经度

    @SerializedName("melat")
    public double eLat;//终点纬度

    @SerializedName("melng")
    public double eLng;//终点经度

    @SerializedName("creator")
    public String id;//创建人id

    @SerializedName("mtype")
    public MapType mapType;//地图库类型

    @SerializedName("starttime")
    public String startTime;//起始时间

    @SerializedName("endtime")
    public String endTime;//截止时间
}
