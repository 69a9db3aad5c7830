// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

/** Asks for bus stops whose name contains the query. */
public final class BusStationQuery {
    String query;

    /** city: the stand-in knows only Harbin's stops. */
    public BusStationQuery(String query, String city) { setQueryString(query); }

    public void setQueryString(String query) { this.query = query == null ? "" : query.trim(); }
}
