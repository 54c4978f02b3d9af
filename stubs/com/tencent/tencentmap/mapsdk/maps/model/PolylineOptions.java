// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline settings. The stand-in draws nothing, so only the points, width, visibility,
 * clickability and indoor info are kept; the styling setters are accepted and ignored.
 */
public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width;
    IndoorInfo indoorInfo;
    boolean visible = true, clickable;

    public enum ColorType {
        LINE_COLOR_NONE, LINE_COLOR_TEXTURE, LINE_COLOR_ARGB
    }

    public enum TextPriority {
        NORMAL, HIGH
    }

    public static class SegmentText {
        /**
         * The SDK keeps the index range and label; this constructor stores none of them.
         */
        public SegmentText(int startIndex, int endIndex, String text) {
        }
    }

    public static class Text {
        public static class Builder {
            public Builder(List<SegmentText> segments) {
            }

            public Builder color(int color) {
                return this;
            }

            public Builder strokeColor(int strokeColor) {
                return this;
            }

            public Builder size(int size) {
                return this;
            }

            public Builder priority(TextPriority priority) {
                return this;
            }

            /**
             * The SDK's Text carries the segments and style given to this builder; this one is
             * empty, and text() discards it as well.
             */
            public Text build() {
                return new Text();
            }
        }
    }

    public PolylineOptions latLngs(List<LatLng> latLngs) {
        points.addAll(latLngs);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions borderWidth(float borderWidth) {
        return this;
    }

    public PolylineOptions colorType(ColorType colorType) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions colors(int[] colors, int[] indexes) {
        return this;
    }

    public PolylineOptions borderColor(int borderColor) {
        return this;
    }

    public PolylineOptions borderColors(int[] borderColors) {
        return this;
    }

    public PolylineOptions eraseColor(int eraseColor) {
        return this;
    }

    /**
     * The SDK draws overlays in z-index order; this stub drops the value, as it does the styling.
     */
    public PolylineOptions zIndex(int zIndex) {
        return this;
    }

    public PolylineOptions indoorInfo(IndoorInfo indoorInfo) {
        this.indoorInfo = indoorInfo;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        return this;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        return this;
    }

    public PolylineOptions lineType(int lineType) {
        return this;
    }

    public PolylineOptions colorTexture(BitmapDescriptor colorTexture) {
        return this;
    }

    public PolylineOptions road(boolean road) {
        return this;
    }

    public PolylineOptions level(int level) {
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor arrowTexture) {
        return this;
    }

    public PolylineOptions arrowSpacing(int arrowSpacing) {
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions pattern(List<Integer> pattern) {
        return this;
    }

    public PolylineOptions text(Text text) {
        return this;
    }
}
