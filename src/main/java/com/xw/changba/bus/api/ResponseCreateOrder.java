package com.xw.changba.bus.api;

/**
 * Result of createOrder; Gson fills orderId and serialId by matching the field names.
 */
public class ResponseCreateOrder {

    public String orderId;
    public String serialId;
}
