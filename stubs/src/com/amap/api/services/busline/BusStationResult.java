// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import java.util.List;

/** The stops found. */
public final class BusStationResult {
    private final List<BusStationItem> stations;

    BusStationResult(List<BusStationItem> stations) { this.stations = stations; }

    public List<BusStationItem> getBusStations() { return stations; }
}
