// Stand-in for Tencent's location SDK (closed, network-backed): distance via android.location.
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocationUtils {
    /** Metres between two points. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] out = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, out);
        return out[0];
    }
}
