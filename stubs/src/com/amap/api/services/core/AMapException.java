// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.core;

/** A search service failure; result codes passed to listeners use CODE_AMAP_SUCCESS for success. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** A query without the parameters the search needs. */
    public static final int CODE_AMAP_INVALID_PARAMS = 1901;

    public AMapException(String message) { super(message); }
}
