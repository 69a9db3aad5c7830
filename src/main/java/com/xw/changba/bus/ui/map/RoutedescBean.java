/*
 * Holds one stop of a route as read by Gson, with its coordinates, station id and name, and stop
 * index. Instances sort by that index, so a route's stops can be put in order from first to last.
 */
package com.xw.changba.bus.ui.map;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutedescBean implements Serializable, Comparable<Object> {

    @SerializedName("ctime")
    public long ctime;

    @SerializedName("distance")
    public double distance;

    @SerializedName("id")
    public String id;

    @SerializedName("isUpStation")
    public int isUpStation;

    @SerializedName("mlat")
    public double mlat;

    @SerializedName("mlng")
    public double mlng;

    @SerializedName("rid")
    public String rid;

    @SerializedName("sid")
    public String sid;

    @SerializedName("staindex")
    public int staindex;

    @SerializedName("sname")
    public String stationName;

    public int getStaindex() {
        return staindex;
    }


    /**
     * Sorts by staindex from low to high. With this at index 2 and another at 5 the result is -1,
     * and with this at 5 and another at 2 it is 1. Equal indexes, or an argument that is not a
     * RoutedescBean, give 0.
     */
    @Override
    public int compareTo(Object another) {
        int ret = 0;
        if (another instanceof RoutedescBean) {
            if (((RoutedescBean) another).getStaindex() > this.getStaindex())
                ret = -1;
            else if (((RoutedescBean) another).getStaindex() < this.getStaindex())
                ret = 1;
        }
        return ret;
    }
}
