/*
 * Body for addEvaluation. routeId and time go out as evaluateObject and evaluateType, while the
 * unannotated fields keep their own names as keys.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestPostEvaluation {

    /*
    evaluateTime:当前时间
lineNumber:线路编号
evaluateType:评价类型
evaluateObject:评价对象ID
evaluateStar:评价星级
evaluateContent:评价内容
passengerMobile:评价人手机号
    * */

    public long evaluateTime;
    public String lineNumber;


    @SerializedName("evaluateObject")
    public String routeId;

    @SerializedName("evaluateType")
    public String time;
    public int evaluateStar;

    public String evaluateContent;
    public String passengerMobile;
     /**
      * nickName is sent as well, although the field list in the block comment above does not
      * include it.
      */
     public String nickName;

}
