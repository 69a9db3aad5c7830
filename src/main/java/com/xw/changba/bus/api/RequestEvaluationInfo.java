/*
 * Paged query body for getEvaluationList. routeId and time are sent as evaluateObject and
 * evaluateType, so the Java names do not match the keys.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestEvaluationInfo {

    @SerializedName("PageIndex")
    public int pageIndex;
    @SerializedName("PageSize")
    public int pageSize;
    @SerializedName("passengerMobile")
    public String passengerMobile;
    @SerializedName("lineNumber")
    public String lineNumber;

    @SerializedName("evaluateObject")
    public String routeId;

    @SerializedName("evaluateType")
    public String time;
}
