// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.tencent.tencentmap.mapsdk.maps.Projection.lat;
import static com.tencent.tencentmap.mapsdk.maps.Projection.lng;
import static com.tencent.tencentmap.mapsdk.maps.Projection.log2;
import static com.tencent.tencentmap.mapsdk.maps.Projection.x;
import static com.tencent.tencentmap.mapsdk.maps.Projection.y;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomBy(float delta) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom + delta, c.tilt, c.bearing));
    }

    public static CameraUpdate rotateTo(float bearing, float tilt) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, c.zoom, tilt, bearing));
    }

    /** A null target keeps the current one. */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h) -> position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Fits the bounds into the view less the given paddings, north up. */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new CameraUpdate((c, w, h) -> fit(corners(bounds), c, w, h, left, top, right, bottom));
    }

    /** Keeps center at the view centre and zooms so that the bounds fit around it, north up. */
    public static CameraUpdate newLatLngBoundsWithMapCenter(LatLngBounds bounds, LatLng center, int padding) {
        return new CameraUpdate((c, w, h) -> {
            // The corners mirrored about the centre too, so that the fitted box is centred on it.
            List<LatLng> points = new ArrayList<>(corners(bounds));
            for (LatLng p : corners(bounds)) {
                points.add(new LatLng(lat(2 * y(center.latitude) - y(p.latitude)), lng(2 * x(center.longitude) - x(p.longitude))));
            }
            points.add(center);
            return fit(points, c, w, h, padding, padding, padding, padding);
        });
    }

    private static List<LatLng> corners(LatLngBounds b) {
        return Double.isNaN(b.getLatNorth()) ? Collections.<LatLng>emptyList()
                : Arrays.asList(new LatLng(b.getLatNorth(), b.getLonEast()), new LatLng(b.getLatSouth(), b.getLonWest()));
    }

    /** The north-up camera that shows all points inside the view less the paddings; c when there are none. */
    static CameraPosition fit(List<LatLng> points, CameraPosition c, int w, int h, int left, int top, int right, int bottom) {
        if (points.isEmpty()) {
            return c;
        }
        double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
        for (LatLng p : points) {
            x1 = Math.min(x1, x(p.longitude));
            x2 = Math.max(x2, x(p.longitude));
            y1 = Math.min(y1, y(p.latitude));
            y2 = Math.max(y2, y(p.latitude));
        }
        // A single point gives an infinite zoom, which the map clamps.
        double zoom = Math.min(Projection.MAX_ZOOM, Math.min(log2(Math.max(w - left - right, 1) / (x2 - x1)),
                log2(Math.max(h - top - bottom, 1) / (y2 - y1))));
        double scale = Math.pow(2, zoom);
        // The points' centre goes to the centre of the padded area.
        LatLng target = new LatLng(lat((y1 + y2) / 2 + (bottom - top) / 2.0 / scale),
                lng((x1 + x2) / 2 + (right - left) / 2.0 / scale));
        return new CameraPosition(target, (float) zoom, 0, 0);
    }
}
