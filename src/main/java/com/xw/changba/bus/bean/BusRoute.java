/*
 * Serializable summary of a line: its end stations, its length in metres and its trip time in
 * minutes, kept as text.
 */
package com.xw.changba.bus.bean;

import java.io.Serializable;

/**
 * A line's summary (Route/getAppLineByRid).
 */
public class BusRoute implements Serializable {

    public String startStation;
    public String endStation;
    /**
     * Metres.
     */
    public double routeTotalDistance;
    /**
     * Minutes.
     */
    public String elapsedTime;
}
