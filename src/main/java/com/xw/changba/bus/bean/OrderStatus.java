package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;
import com.xw.changba.bus.R;

/**
 * Order states with their label, label color (a color resource) and row icon (a drawable
 * resource, a placeholder icon of its own per state).
 */
public enum OrderStatus {
    @SerializedName("0")
    WAIT_PAY("待支付", android.R.color.holo_orange_dark, R.drawable.app_order_status_wait_pay),
    @SerializedName("1")
    PAID("已支付", android.R.color.holo_green_dark, R.drawable.app_order_status_paid),
    @SerializedName("2")
    CANCELED("已取消", android.R.color.darker_gray, R.drawable.app_order_status_canceled),
    @SerializedName("3")
    REFUND("退款中", android.R.color.holo_orange_dark, R.drawable.app_order_status_refund),
    @SerializedName("4")
    REFUND_SUCCESS("已退款", android.R.color.darker_gray, R.drawable.app_order_status_refund_success),
    @SerializedName("5")
    REFUND_FAILED("退款失败", android.R.color.holo_red_dark, R.drawable.app_order_status_refund_failed);

    public final String desc;
    public final int textColor;
    public final Integer drawable;

    OrderStatus(String desc, int textColor, Integer drawable) {
        this.desc = desc;
        this.textColor = textColor;
        this.drawable = drawable;
    }
}
