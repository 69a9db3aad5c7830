/*
 * Refund states as the server sends them, codes "0" to "2", each with the label kept in desc.
 */
package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

public enum RefundStatus {
    @SerializedName("0")
    REFUNDING("退款中"),
    @SerializedName("1")
    SUCCESS("退款成功"),
    @SerializedName("2")
    FAILED("退款失败");

    public final String desc;

    RefundStatus(String desc) {
        this.desc = desc;
    }
}
