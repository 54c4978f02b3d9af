// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.vector.utils.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * Moves a marker along points at an even speed over the duration (a ValueAnimator's fraction of
 * the path length), turning it to its heading (degrees clockwise from north) when rotate is set.
 */
public class MarkerTranslateAnimator {
    private final Marker marker;
    private final LatLng[] points;
    private final boolean rotate;
    /** Path length up to each point, in degrees of latitude. */
    private final double[] lengths;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public MarkerTranslateAnimator(Marker marker, long duration, LatLng[] points, boolean rotate) {
        this.marker = marker;
        this.points = points;
        this.rotate = rotate;
        lengths = new double[points.length];
        for (int i = 1; i < points.length; i++) {
            double[] d = delta(i - 1);
            lengths[i] = lengths[i - 1] + Math.hypot(d[0], d[1]);
        }
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> moveTo(a.getAnimatedFraction()));
    }

    public void startAnimation() {
        animator.start();
    }

    /** Stops where the marker is. */
    public void cancelAnimation() {
        animator.cancel();
    }

    /** Stops with the marker on the last point. */
    public void endAnimation() {
        animator.end();
    }

    /** East and north offsets from point i to i + 1, east shrunk by the cosine of the latitude. */
    private double[] delta(int i) {
        LatLng a = points[i], b = points[i + 1];
        return new double[]{(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2)), b.latitude - a.latitude};
    }

    private void moveTo(float fraction) {
        if (marker == null || points.length == 0) {
            return;
        }
        int last = points.length - 1;
        double at = fraction * lengths[last];
        int i = 0;
        while (i < last - 1 && lengths[i + 1] < at) {
            i++;
        }
        if (last == 0 || lengths[last] == 0) {
            marker.setPosition(points[last]);
            return;
        }
        double segment = lengths[i + 1] - lengths[i], t = segment == 0 ? 1 : (at - lengths[i]) / segment;
        LatLng a = points[i], b = points[i + 1];
        marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t));
        if (rotate && segment > 0) {
            double[] d = delta(i);
            marker.setRotation((float) ((Math.toDegrees(Math.atan2(d[0], d[1])) + 360) % 360));
        }
    }
}
