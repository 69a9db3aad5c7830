package com.xw.changba.bus.bean;

/**
 * A live picture of a station (Station/image/list); url is relative to the server root.
 */
public class RealTime {

    public String url;
    public String address;
    public String description;
}
