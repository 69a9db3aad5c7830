// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import java.util.List;

/** The lines found. */
public final class BusLineResult {
    private final List<BusLineItem> lines;

    BusLineResult(List<BusLineItem> lines) { this.lines = lines; }

    public List<BusLineItem> getBusLines() { return lines; }
}
