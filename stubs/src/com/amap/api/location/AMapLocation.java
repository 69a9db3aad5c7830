// Stand-in for the AMap location SDK (not runnable here: the vendor locator needs native libraries and AMap's servers).
package com.amap.api.location;

import android.location.Location;

/** A fix: the point (from Location) plus the address fields the locator looked up. */
public class AMapLocation extends Location {
    String address = "", city = "", district = "", street = "", aoiName = "", poiName = "";

    public AMapLocation(String provider) { super(provider); }

    /** 0: located. */
    public int getErrorCode() { return 0; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    /** The area (park, station, campus...) the fix lies in, or "". */
    public String getAoiName() { return aoiName; }

    /** The nearest known place. */
    public String getPoiName() { return poiName; }
}
