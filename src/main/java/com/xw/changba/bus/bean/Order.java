package com.xw.changba.bus.bean;

import java.io.Serializable;

/**
 * An order as Order/userOrderList and Order/userOrderDetails return it. Money in fen, times in
 * epoch milliseconds.
 */
public class Order implements Serializable {

    public String orderId;
    public OrderStatus orderStatus;
    public String productId;
    public String routeId;
    /**
     * First and last station of the line.
     */
    public String staName;
    public String endName;
    /**
     * The boarding station.
     */
    public String upStationName;
    /**
     * Departure time of the shift, e.g. "07:30".
     */
    public String time;
    public long createTime;
    /**
     * The month the ticket is valid in.
     */
    public long validDate;
    public int dayCount;
    /**
     * Minutes.
     */
    public String elapsedTime;
    /**
     * Metres.
     */
    public double routeTotalDistance;
    /**
     * Stations passed, as one text.
     */
    public String throughStation;
    public String ticketTypeName;
    public double orderDisAmount;
    public PayWay payWay;
    public String paySerialId;
}
