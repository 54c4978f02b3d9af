// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Marker settings; the map reads them through the Marker made from them. The stand-in draws
 * nothing, so the icon and other styling setters are accepted and ignored.
 */
public class MarkerOptions {
    final LatLng position;
    float rotation, infoWindowAnchorU = 0.5f, infoWindowAnchorV = 1f;
    boolean visible = true, draggable, infoWindowEnable = true;
    int zIndex, infoWindowOffsetX, infoWindowOffsetY;
    String title;
    IndoorInfo indoorInfo;
    Object tag;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /**
     * The SDK places the icon by this anchor; here it is dropped, and Marker sets the info window
     * as if the icon stood wholly above the point.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions clockwise(boolean clockwise) {
        return this;
    }

    public MarkerOptions level(int level) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions fastLoad(boolean fastLoad) {
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
        return this;
    }

    public MarkerOptions infoWindowOffset(int x, int y) {
        infoWindowOffsetX = x;
        infoWindowOffsetY = y;
        return this;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The SDK keeps the snippet for the info window; here it is dropped, so no Marker can report
     * it.
     */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions contentDescription(String contentDescription) {
        return this;
    }

    public MarkerOptions indoorInfo(IndoorInfo indoorInfo) {
        this.indoorInfo = indoorInfo;
        return this;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }
}
