package com.xw.changba.bus.bean;

/**
 * An order with its refund, put together on the client.
 */
public class OrderDetails {

    public Order order;
    public OrderRefundInfo orderRefundInfo;

    public OrderDetails(Order order, OrderRefundInfo orderRefundInfo) {
        this.order = order;
        this.orderRefundInfo = orderRefundInfo;
    }
}
