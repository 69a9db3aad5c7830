/*
 * Body for the pay, aliPay and walletPay calls: serial id, merchant id, payment type and password,
 * each under a lowercase key.
 */
package com.xw.changba.bus.api;

import com.google.gson.annotations.SerializedName;

public class RequestPay {

    @SerializedName("serialid")
    public String serialId;
    @SerializedName("merchantid")
    public String merchantId;

    /**
     * Gson writes each constant as its SerializedName string, so WX_PAY goes out as the JSON
     * string "3", not the number 3.
     */
    public enum RequestPayType {
        @SerializedName("1")
        WALLET,
        @SerializedName("2")
        ALI_PAY,
        @SerializedName("3")
        WX_PAY,
        @SerializedName("4")
        UNION_PAY
    }

    @SerializedName("paytype")
    public RequestPayType payType;

    @SerializedName("password")
    public String password;



}
