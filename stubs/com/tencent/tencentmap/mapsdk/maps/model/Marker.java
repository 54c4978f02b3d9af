// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class Marker {
    /** Marker icon height (dp) and info window size (dp) used for hit tests. */
    private static final int ICON_H = 40, WINDOW_W = 120, WINDOW_H = 48;

    private final MarkerOptions options;
    private final List<Object> overlays;
    private LatLng position;
    private float rotation;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by the map, which keeps it in overlays until remove(). */
    public Marker(MarkerOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
        position = options.position;
        rotation = options.rotation;
        tag = options.tag;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isDraggable() {
        return options.draggable;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public int getZIndex() {
        return options.zIndex;
    }

    public IndoorInfo getIndoorInfo() {
        return options.indoorInfo;
    }

    /** Shows the info window unless the options disabled it. */
    public void showInfoWindow() {
        infoWindowShown = options.infoWindowEnable;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        overlays.remove(this);
    }

    /** Screen rectangle of the info window for the marker drawn at p: its anchor sits on the icon top. */
    public Rect getInfoWindowRect(Point p, float density) {
        int w = (int) (WINDOW_W * density), h = (int) (WINDOW_H * density);
        int left = p.x - (int) (options.infoWindowAnchorU * w) + options.infoWindowOffsetX;
        int top = p.y - (int) (ICON_H * density) - (int) (options.infoWindowAnchorV * h) + options.infoWindowOffsetY;
        return new Rect(left, top, left + w, top + h);
    }
}
