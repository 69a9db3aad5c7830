// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.core;

/** A place found by a search. */
public final class PoiItem {
    private final String id, title, snippet;
    private final LatLonPoint point;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return id; }

    public String getTitle() { return title; }

    /** The address. */
    public String getSnippet() { return snippet; }

    public LatLonPoint getLatLonPoint() { return point; }

    /** Phone numbers: the stand-in's place list has none. */
    public String getTel() { return ""; }
}
