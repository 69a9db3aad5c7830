package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The map library whose coordinates a demand carries.
 */
public enum MapType {
    @SerializedName("1")
    AMAP
}
