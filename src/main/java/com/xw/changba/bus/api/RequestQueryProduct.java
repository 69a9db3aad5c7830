package com.xw.changba.bus.api;

/**
 * Body for queryProducts and queryProductsNew, sent with the single key stationid.
 */
public class RequestQueryProduct {

    // 站点/景点id
    public String stationid;

}
