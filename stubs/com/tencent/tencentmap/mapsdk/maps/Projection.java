// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

import java.util.Arrays;

/**
 * Screen <-> LatLng for one camera and view size: Web Mercator with 256-px tiles, the camera
 * target at the view centre, rotated by the bearing (tilt is not drawn).
 */
public class Projection {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;
    static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    // World coordinates at zoom 0, where the world is one 256-px tile.
    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - y / 128))));
    }

    static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /**
     * Neither method reads camera.tilt, so for a tilted camera these points differ from Tencent's
     * SDK, whose projection follows the tilted 3D view it draws.
     */
    public Point toScreenLocation(LatLng p) {
        double s = Math.pow(2, camera.zoom), b = Math.toRadians(camera.bearing);
        double dx = (x(p.longitude) - x(camera.target.longitude)) * s, dy = (y(p.latitude) - y(camera.target.latitude)) * s;
        return new Point((int) Math.round(width / 2.0 + dx * Math.cos(b) + dy * Math.sin(b)),
                (int) Math.round(height / 2.0 - dx * Math.sin(b) + dy * Math.cos(b)));
    }

    public LatLng fromScreenLocation(Point p) {
        return at(p.x, p.y);
    }

    LatLng at(double sx, double sy) {
        double s = Math.pow(2, camera.zoom), b = Math.toRadians(camera.bearing);
        double dx = sx - width / 2.0, dy = sy - height / 2.0;
        return new LatLng(lat(y(camera.target.latitude) + (dx * Math.sin(b) + dy * Math.cos(b)) / s),
                lng(x(camera.target.longitude) + (dx * Math.cos(b) - dy * Math.sin(b)) / s));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(0, height), nearRight = at(width, height), farLeft = at(0, 0), farRight = at(width, 0);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds.Builder().include(Arrays.asList(nearLeft, nearRight, farLeft, farRight)).build());
    }
}
