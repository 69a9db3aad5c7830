// Stand-in for the AMap navigation SDK (not runnable here: the vendor navigator needs ARM-only native libraries).
package com.amap.api.navi.model;

/** The outcome of a route calculation, passed to AMapNaviListener. */
public class AMapCalcRouteResult {
}
