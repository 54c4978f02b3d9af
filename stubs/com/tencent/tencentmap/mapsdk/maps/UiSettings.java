// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

/** Map controls and gestures, read by the map. Paddings are in px; logo and scale view paddings are not kept. */
public class UiSettings {
    float logoScale = 1f;
    int logoPosition, scaleViewPosition, compassTop, compassLeft;
    boolean scaleView, compass, indoorLevelPicker, fling = true, scroll = true, zoom = true, tilt = true, rotate = true;

    public void setLogoScale(float scale) {
        logoScale = scale;
    }

    public float getLogoScale() {
        return logoScale;
    }

    public void setLogoPosition(int position, int[] padding) {
        logoPosition = position;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleView = enabled;
    }

    public boolean isScaleViewEnabled() {
        return scaleView;
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setScaleViewPositionWithMargin(int left, int top, int right, int bottom, int position) {
        scaleViewPosition = position;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    /** Moves the compass (top-left corner) down and right by these px. */
    public void setCompassExtraPadding(int top, int left) {
        compassTop = top;
        compassLeft = left;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public boolean isIndoorLevelPickerEnabled() {
        return indoorLevelPicker;
    }

    /**
     * The fling flag is never read, and the stub map has no inertial glide, unlike the SDK's.
     */
    public void setFlingGestureEnabled(boolean enabled) {
        fling = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    /**
     * The stub map has no tilt or rotate gestures, so these flags change nothing, unlike the SDK
     * map, which tilts and rotates under two fingers.
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        fling = scroll = zoom = tilt = rotate = enabled;
    }
}
