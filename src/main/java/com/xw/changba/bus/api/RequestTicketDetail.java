package com.xw.changba.bus.api;

/**
 * Body for getTicketDetail, which identifies the ticket by the key orderId.
 */
public class RequestTicketDetail {

    public String orderId;
}
