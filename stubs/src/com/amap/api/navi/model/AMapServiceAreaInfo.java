// Stand-in for the AMap navigation SDK (not runnable here: the vendor navigator needs ARM-only native libraries).
package com.amap.api.navi.model;

/** Passed to an AMapNaviListener callback that the stand-in never calls (no lanes, crossings, cameras or traffic here). */
public class AMapServiceAreaInfo {
}
