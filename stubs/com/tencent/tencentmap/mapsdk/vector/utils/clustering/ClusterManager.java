// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Groups items that lie within DISTANCE dp on screen of a group's first item, at the current
 * camera, and shows each group as one marker: a plain one for a single item, else one at the
 * group's centre titled with its size. Runs on the main looper after cluster() or a camera change.
 */
public class ClusterManager<T extends ClusterItem> implements TencentMap.OnCameraChangeListener {
    private static final int DISTANCE = 60;

    private final TencentMap map;
    private final float distance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable run = this::render;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public ClusterManager(Context context, TencentMap map) {
        this.map = map;
        distance = DISTANCE * context.getResources().getDisplayMetrics().density;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    /** Removes the first item equal to item (by its equals). */
    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    /** Re-clusters on the main looper; a pending run is replaced. */
    public void cluster() {
        cancel();
        handler.post(run);
    }

    /** Drops a pending run. */
    public void cancel() {
        handler.removeCallbacks(run);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinished(CameraPosition position) {
        cluster();
    }

    private void render() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        Projection projection = map.getProjection();
        List<Point> seeds = new ArrayList<>();
        List<List<T>> groups = new ArrayList<>();
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            int i = 0;
            while (i < seeds.size() && Math.hypot(seeds.get(i).x - p.x, seeds.get(i).y - p.y) > distance) {
                i++;
            }
            if (i == seeds.size()) {
                seeds.add(p);
                groups.add(new ArrayList<>());
            }
            groups.get(i).add(item);
        }
        for (List<T> group : groups) {
            if (group.size() == 1) {
                markers.add(map.addMarker(new MarkerOptions(group.get(0).getPosition())));
                continue;
            }
            double lat = 0, lng = 0;
            for (T item : group) {
                lat += item.getPosition().latitude / group.size();
                lng += item.getPosition().longitude / group.size();
            }
            markers.add(map.addMarker(new MarkerOptions(new LatLng(lat, lng)).title(String.valueOf(group.size()))));
        }
    }
}
