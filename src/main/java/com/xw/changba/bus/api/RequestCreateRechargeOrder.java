/*
 * Body for createRechargeOrder; payAmount is an int, so it cannot carry a fractional amount.
 */
package com.xw.changba.bus.api;

public class RequestCreateRechargeOrder {

    public int payAmount;
    public String merchantName;
    public String merchantId;
}
