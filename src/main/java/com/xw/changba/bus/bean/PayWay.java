package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * How an order was paid, with the same codes as the pay request's paytype; "0" for not paid yet.
 */
public enum PayWay {
    @SerializedName("0")
    NONE("无", "未支付"),
    @SerializedName("1")
    WALLET_PAY("储值卡", "储值卡支付"),
    @SerializedName("2")
    ALI_PAY("支付宝", "支付宝支付"),
    @SerializedName("3")
    WX_PAY("微信", "微信支付"),
    @SerializedName("4")
    UNION_PAY("银联", "银联支付");

    /**
     * Where money goes back to on a refund.
     */
    public final String name;
    public final String desc;

    PayWay(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
