package com.xw.vehicle.mgr.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Sent and received as "1" (male) or "2" (female). toString is the label pickers show.
 */
public enum Sex {
    @SerializedName("1")
    BOY("男"),
    @SerializedName("2")
    GIRL("女");

    public final String desc;

    Sex(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
