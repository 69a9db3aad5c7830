package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The refund of an order (Refund/getRefundByOrderId).
 */
public class OrderRefundInfo {

    public RefundStatus refundStatus;
    public RefundType refundType;
    /**
     * Epoch milliseconds.
     */
    public long refundTime;
    /**
     * Fen.
     */
    public double actualAmount;

    public enum RefundType {
        /**
         * Back the way it was paid.
         */
        @SerializedName("1")
        BACK_TRACK,
        /**
         * Into the stored-value card.
         */
        @SerializedName("2")
        WALLET
    }
}
