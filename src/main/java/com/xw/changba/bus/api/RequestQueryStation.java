package com.xw.changba.bus.api;

/**
 * Body for queryStation, sent as a single key named stationName.
 */
public class RequestQueryStation {

    public String stationName;
}
