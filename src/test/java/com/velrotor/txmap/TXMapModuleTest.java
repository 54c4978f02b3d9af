/*
 * Drives TXMapModule through the UniHost harness under Robolectric. The permission test checks
 * that only the answer to the module's own request code reaches JS, and how a partial denial is
 * reported. The distance test checks distanceBetween against known metre values.
 */
package com.velrotor.txmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TXMapModuleTest {

    @Test
    public void checkPermissionsAsksAndReportsTheDeniedOnes() throws Exception {
        UniHost host = new UniHost();
        TXMapModule module = host.module("TXMap");
        UniHost.JS js = new UniHost.JS();
        module.checkPermissions(js);
        ShadowActivity.PermissionsRequest request = shadowOf(host.controller.get()).getLastRequestedPermission();
        // This request code is one off from the module's, so it must be ignored. The all-zero
        // results array would read as granted, so any answer here would mean the request code is
        // not checked.
        module.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[2]);
        assertEquals(0, js.data.size());

        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Fine location is granted and coarse denied, so the failure names the second requested
        // permission. keptAlive 0 below shows the failure was sent as a one-shot invoke.
        assertEquals(-1, js.last().getIntValue("code"));
        assertEquals("denied: " + Manifest.permission.ACCESS_COARSE_LOCATION, js.last().getString("data"));
        assertEquals(0, js.keptAlive);

        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UniHost.JS granted = new UniHost.JS();
        module.checkPermissions(granted);
        assertEquals(0, granted.last().getIntValue("code"));
    }

    @Test
    public void distanceBetweenGivesMetres() throws Exception {
        TXMapModule module = new UniHost().module("TXMap");
        // The two points are about 1067 km apart, and the test allows 10 km either way. Identical
        // points must give 0 within a millimetre.
        assertEquals(1_067_000, module.distanceBetween(39.9087, 116.3975, 31.2304, 121.4737), 10_000);
        assertEquals(0, module.distanceBetween(39.9, 116.4, 39.9, 116.4), 0.001);
    }
}
