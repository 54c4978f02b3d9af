/*
 * Checks TXMapLocModule against Robolectric's simulated LocationManager. It covers continuous
 * updates with a foreground notification, a single fix, and the failure path without permission.
 * Every event is read from a UniHost.JS callback by its type.
 */
package com.velrotor.txmap.loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.velrotor.txmap.UniHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TXMapLocModuleTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own host, callback and
     * managers.
     */
    private final UniHost host = new UniHost();
    private final UniHost.JS js = new UniHost.JS();
    private final LocationManager locationManager = (LocationManager) host.application.getSystemService(Context.LOCATION_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) host.application.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Feeds one GPS fix, then idles the main looper so listeners posted there run before the
     * caller asserts. seconds sets only the elapsed-realtime stamp; for example, 10 gives
     * 10_000_000_000 ns.
     */
    private void fix(double latitude, double longitude, long seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLocationRunsInTheForegroundAndStreamsUntilStopped() throws Exception {
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TXMapLocModule module = host.module("TXMap-Loc");
        module.setLocationCallback(js);
        module.startLocation(JSON.parseObject("{\"interval\": 1000, \"allowGPS\": true}"));
        // Notification id 999 must be posted once streaming starts, and stopLocation must remove
        // it again.
        assertNotNull(shadowOf(notificationManager).getNotification(999));

        fix(39.9087, 116.3975, 10);
        fix(39.9100, 116.4000, 12);
        assertEquals(39.91, js.last().getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        // Turning the GPS provider off is expected to add a status event with status 0 after the
        // two fixes.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, js.last().getJSONObject("data").getIntValue("status"));
        assertEquals(Arrays.asList("onLocationChanged", "onLocationChanged", "onStatusUpdate"), js.types());
        // All three events must come through invokeAndKeepAlive, so the JS callback survives for
        // later events.
        assertEquals(3, js.keptAlive);

        module.stopLocation();
        assertNull(shadowOf(notificationManager).getNotification(999));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // After stopping, the provider is re-enabled and a new fix simulated. The count must stay
        // at 3, so nothing may be delivered once streaming has stopped.
        fix(39.92, 116.41, 20);
        assertEquals(3, js.data.size());
    }

    @Test
    public void startSingleLocationReportsOneFix() throws Exception {
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TXMapLocModule module = host.module("TXMap-Loc");
        module.setLocationCallback(js);
        module.startSingleLocation();
        // Only the first fix, with longitude 121.4737, may be reported; the second must be
        // dropped.
        fix(31.2304, 121.4737, 1);
        fix(31.2400, 121.4800, 10);
        assertEquals(Arrays.asList("onLocationChanged"), js.types());
        assertEquals(121.4737, js.last().getJSONObject("data").getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void withoutPermissionTheFailureReachesJs() throws Exception {
        TXMapLocModule module = host.module("TXMap-Loc");
        module.setLocationCallback(js);
        // No permission was granted, and null options are passed. After the looper runs, a failure
        // event with error 1 and a non-null reason must arrive.
        module.startLocation(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLocationFailed", js.last().getString("type"));
        assertEquals(1, js.last().getJSONObject("data").getIntValue("error"));
        assertNotNull(js.last().getJSONObject("data").getString("reason"));
    }
}
