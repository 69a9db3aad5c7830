package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Order states with their label, label color (a color resource) and row icon (a drawable
 * resource, or null for none).
 */
public enum OrderStatus {
    @SerializedName("0")
    WAIT_PAY("待支付", android.R.color.holo_orange_dark, null),
    @SerializedName("1")
    PAID("已支付", android.R.color.holo_green_dark, null),
    @SerializedName("2")
    CANCELED("已取消", android.R.color.darker_gray, null),
    @SerializedName("3")
    REFUND("退款中", android.R.color.holo_orange_dark, null),
    @SerializedName("4")
    REFUND_SUCCESS("已退款", android.R.color.darker_gray, null),
    @SerializedName("5")
    REFUND_FAILED("退款失败", android.R.color.holo_red_dark, null);

    public final String desc;
    public final int textColor;
    public final Integer drawable;

    OrderStatus(String desc, int textColor, Integer drawable) {
        this.desc = desc;
        this.textColor = textColor;
        this.drawable = drawable;
    }
}
