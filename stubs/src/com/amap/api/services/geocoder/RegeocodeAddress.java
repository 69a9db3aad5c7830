// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.geocoder;

import java.util.List;

/** What lies at a point: its address, city and the nearby areas, nearest first. */
public final class RegeocodeAddress {
    private final String formatAddress, city;
    private final List<AoiItem> aois;

    RegeocodeAddress(String formatAddress, String city, List<AoiItem> aois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.aois = aois;
    }

    public String getFormatAddress() { return formatAddress; }

    public String getCity() { return city; }

    public List<AoiItem> getAois() { return aois; }
}
