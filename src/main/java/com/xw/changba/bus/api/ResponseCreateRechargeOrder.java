package com.xw.changba.bus.api;

/**
 * Result of createRechargeOrder, with the same orderId and serialId shape as ResponseCreateOrder.
 */
public class ResponseCreateRechargeOrder {
    public String orderId;
    public String serialId;
}
