// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.geocoder;

/** The answer to an address-to-point search; the app starts none, so the stand-in gives none. */
public final class GeocodeResult {
    private GeocodeResult() { }
}
