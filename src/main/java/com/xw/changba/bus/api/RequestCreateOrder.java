/*
 * Body for createOrder. None of the fields has a SerializedName, so Gson uses the field names as
 * keys, including the capitalised ClassId.
 */
package com.xw.changba.bus.api;

public class RequestCreateOrder {

    public String productId;
    public String ClassId;
    public int classIndex;

    public short orderType;
    public short seatId;

    public String productName;
    public String stationId;
    public String stationName;

}
