// Stand-in for Tencent's location SDK (closed, network-backed): receives the fixes and provider
// changes that TencentLocationManager relays from android.location.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error 0 with a location, or a nonzero error with a null location and a reason. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
