// Stand-in for Tencent's location SDK (closed, network-backed): request options. Only the
// interval reaches the platform; the other options have no platform counterpart and are ignored.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() { return interval; }

    public TencentLocationRequest setRequestLevel(int level) { return this; }
    public TencentLocationRequest setAllowGPS(boolean allow) { return this; }
    public TencentLocationRequest setAllowDirection(boolean allow) { return this; }
    public TencentLocationRequest setIndoorLocationMode(boolean indoor) { return this; }
    public TencentLocationRequest setQQ(String qq) { return this; }
    public TencentLocationRequest setSmallAppKey(String key) { return this; }
}
