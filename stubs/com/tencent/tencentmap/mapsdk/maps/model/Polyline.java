// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final List<Object> overlays;
    private Object tag;

    /** Made by the map, which keeps it in overlays until remove(). */
    public Polyline(PolylineOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isClickable() {
        return options.clickable;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public float getWidth() {
        return options.width;
    }

    public IndoorInfo getIndoorInfo() {
        return options.indoorInfo;
    }

    public void remove() {
        overlays.remove(this);
    }
}
