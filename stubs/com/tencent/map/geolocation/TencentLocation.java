// Stand-in for Tencent's location SDK (closed, network-backed): one fix, copied from a platform
// android.location.Location; a plain bean so fastjson can serialise it.
package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Keeps the platform fix's coordinates unchanged (WGS-84), whereas Tencent's SDK reports GCJ-02
 * coordinates by default.
 */
public class TencentLocation {
    private final String provider;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final float bearing;
    private final float speed;
    private final long time;

    TencentLocation(Location l) {
        provider = l.getProvider();
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        altitude = l.getAltitude();
        accuracy = l.getAccuracy();
        bearing = l.getBearing();
        speed = l.getSpeed();
        time = l.getTime();
    }

    public String getProvider() { return provider; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public float getAccuracy() { return accuracy; }
    public float getBearing() { return bearing; }
    public float getSpeed() { return speed; }
    public long getTime() { return time; }
}
