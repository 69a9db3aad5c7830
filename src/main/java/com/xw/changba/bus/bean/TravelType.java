package com.xw.changba.bus.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Trip kind of a demand. toString is the label the picker shows.
 */
public enum TravelType {
    @SerializedName("1")
    ONE_WAY("单程"),
    @SerializedName("2")
    ROUND_TRIP("往返");

    public final String desc;

    TravelType(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
