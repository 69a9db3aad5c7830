// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

/** Asks for bus lines by (part of) their name or by id. */
public final class BusLineQuery {
    public enum SearchType { BY_LINE_ID, BY_LINE_NAME }

    final String query;
    final SearchType type;

    /** city: the stand-in knows only Harbin's lines. */
    public BusLineQuery(String query, SearchType type, String city) {
        this.query = query == null ? "" : query.trim();
        this.type = type;
    }
}
