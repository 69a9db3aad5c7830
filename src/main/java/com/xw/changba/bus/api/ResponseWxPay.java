/*
 * Gson-mapped payment response in which each public string field is filled from the JSON key named
 * in its SerializedName annotation.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class ResponseWxPay {
    @SerializedName("appid")
    public String appId;

    @SerializedName("partnerid")
    public String partnerId;

    @SerializedName("prepayid")
    public String prepayId;

    @SerializedName("noncestr")
    public String noncestr;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * The JSON key package is a Java keyword, so it maps to packageValue instead.
     */
    @SerializedName("package")
    public String packageValue;

    @SerializedName("sign")
    public String sign;

    @SerializedName("seriaId")
    public String seriaId;

}
