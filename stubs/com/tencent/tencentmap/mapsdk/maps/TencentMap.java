// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorInfo;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorLevel;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.RestrictBoundsFitMode;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The map of a MapView: camera, overlays and settings, with clicks and gestures worked out from
 * the view's touches on the Projection. Everything runs on the main thread.
 */
public class TencentMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        /** Returning false shows the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** Window size and the tap inside it, in px. */
        void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y);
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    public interface OnIndoorStateChangeListener {
        boolean onIndoorBuildingFocused();

        boolean onIndoorLevelActivated(IndoorBuilding building);

        boolean onIndoorBuildingDeactivated();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    // Hit sizes in dp: marker radius, polyline slop beyond half its width, compass margin and size.
    private static final int MARKER_RADIUS = 24, LINE_SLOP = 8, COMPASS_MARGIN = 10, COMPASS_SIZE = 40;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector detector;
    /** Markers and polylines in the order added; they remove themselves from it. */
    private final List<Object> overlays = new ArrayList<>();
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private final List<TencentMapGestureListener> gestureListeners = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 10, 0, 0);
    private int mapType;
    private boolean traffic, indoor, building3d, myLocationEnabled, locating, loaded, panned;
    private LocationSource locationSource;
    private Location myLocation;
    private LatLngBounds restrictBounds;
    private RestrictBoundsFitMode restrictMode;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private Marker dragged;
    private String activeBuilding, activeFloor;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnPolylineClickListener polylineClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCompassClickedListener compassClickedListener;
    private OnIndoorStateChangeListener indoorListener;

    TencentMap(MapView view) {
        this.view = view;
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gesture(l -> l.onDown(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!gesture(l -> l.onSingleTap(e.getX(), e.getY()))) {
                    tap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap is the only zoom gesture in this stub: it has no pinch zoom, unlike
                // the SDK map.
                if (!gesture(l -> l.onDoubleTap(e.getX(), e.getY())) && uiSettings.zoom) {
                    change(new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing), true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!gesture(l -> l.onLongPress(e.getX(), e.getY()))) {
                    longPress(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!gesture(l -> l.onScroll(dx, dy)) && uiSettings.scroll) {
                    // The map follows the finger: the new centre is the point now dx, dy off it.
                    panned = true;
                    LatLng target = getProjection().at(view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy);
                    change(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing), false);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling reaches only the gesture listeners here, and the stub map stops as soon
                // as the finger lifts, unlike the SDK map, which keeps gliding with the fling's
                // speed.
                gesture(l -> l.onFling(vx, vy));
                return true;
            }
        });
    }

    /**
     * The type is only stored, and the stub draws the same map for every type, unlike the SDK,
     * which switches the base map, for example to satellite imagery.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only the flag is kept, and no traffic layer is drawn, unlike the SDK, which shows live
     * traffic on the roads when this is on.
     */
    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoor = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoor;
    }

    /**
     * Only the flag is kept, and no buildings are drawn in 3D, unlike the SDK, which raises
     * buildings when this is on.
     */
    public void setBuilding3dEffectEnable(boolean enabled) {
        building3d = enabled;
    }

    public boolean isBuilding3dEffectEnabled() {
        return building3d;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Plain style: the stand-in draws no location layer. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** The location source is active while my-location is enabled and a source is set. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        locate(enabled);
    }

    public void setLocationSource(LocationSource source) {
        locate(false);
        locationSource = source;
        locate(myLocationEnabled);
    }

    /** The last fix the location source handed over, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    private void locate(boolean on) {
        if (locationSource != null && on != locating) {
            locating = on;
            if (on) {
                locationSource.activate(location -> myLocation = location);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.add(callback);
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    public void addTencentMapGestureListener(TencentMapGestureListener listener) {
        gestureListeners.add(listener);
    }

    public void removeTencentMapGestureListener(TencentMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** The stand-in base map has no POIs, so this listener is never called. */
    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        compassClickedListener = listener;
    }

    public void setOnIndoorStateChangeListener(OnIndoorStateChangeListener listener) {
        indoorListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays);
        overlays.add(polyline);
        return polyline;
    }

    /** Markers on the map, in the order added (for inspection). */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        change(update.fn.apply(camera, view.getWidth(), view.getHeight()), true);
    }

    /** The camera jumps to the update's position after duration ms, then callback.onFinish(). */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        stopAnimation();
        CameraPosition to = update.fn.apply(camera, view.getWidth(), view.getHeight());
        animationCallback = callback;
        animation = () -> {
            animation = null;
            animationCallback = null;
            change(to, true);
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.postDelayed(animation, duration);
    }

    /** Cancels a running animateCamera, leaving the camera where it was. */
    public void stopAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
            CancelableCallback callback = animationCallback;
            animationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * The north-up camera showing the overlays (marker positions, polyline points) and the points
     * inside the view less the paddings (px); the current camera when there is nothing to show.
     */
    public CameraPosition calculateZoomToSpanLevel(List<?> overlays, List<LatLng> points, int left, int bottom, int right, int top) {
        List<LatLng> all = new ArrayList<>();
        if (overlays != null) {
            for (Object o : overlays) {
                if (o instanceof Marker) {
                    all.add(((Marker) o).getPosition());
                } else if (o instanceof Polyline) {
                    all.addAll(((Polyline) o).getPoints());
                }
            }
        }
        if (points != null) {
            all.addAll(points);
        }
        return limit(CameraUpdateFactory.fit(all, camera, view.getWidth(), view.getHeight(), left, top, right, bottom));
    }

    /**
     * Keeps the camera target inside bounds (null lifts it), and zooms in at least so far that the
     * bounds' width (FIT_WIDTH) or height (FIT_HEIGHT) fills the view.
     */
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode mode) {
        restrictBounds = bounds;
        restrictMode = mode;
        change(camera, true);
    }

    /** Activates a building's floor; both must be named by the IndoorInfo of some overlay. */
    public void setIndoorFloor(String buildingId, String floorName) {
        IndoorBuilding building = building(buildingId, floorName);
        if (building != null && building.getActiveLevelIndex() >= 0) {
            activeBuilding = buildingId;
            activeFloor = floorName;
            if (indoorListener != null) {
                indoorListener.onIndoorLevelActivated(building);
            }
        }
    }

    /** Activates a level of the active building by index. */
    public void setIndoorFloor(int index) {
        IndoorBuilding building = building(activeBuilding, activeFloor);
        if (building != null && index >= 0 && index < building.getLevels().size()) {
            setIndoorFloor(activeBuilding, building.getLevels().get(index).getName());
        }
    }

    /** The floor names of the active building, or null. */
    public String[] getActivedIndoorFloorNames() {
        IndoorBuilding building = building(activeBuilding, activeFloor);
        return building == null ? null : building.getLevels().stream().map(IndoorLevel::getName).toArray(String[]::new);
    }

    /** Index of the active floor in the active building, or -1. */
    public int getIndoorFloorId() {
        IndoorBuilding building = building(activeBuilding, activeFloor);
        return building == null ? -1 : building.getActiveLevelIndex();
    }

    /** The view drawn into a bitmap of its size (64 px for a side of 0). */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() > 0 ? view.getWidth() : 64,
                view.getHeight() > 0 ? view.getHeight() : 64, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            for (OnMapLoadedCallback callback : new ArrayList<>(loadedCallbacks)) {
                callback.onMapLoaded();
            }
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        animation = null;
        locate(false);
    }

    void onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (dragged != null && (end || action == MotionEvent.ACTION_MOVE)) {
            Marker marker = dragged;
            marker.setPosition(getProjection().at(e.getX(), e.getY()));
            if (end) {
                dragged = null;
            }
            if (markerDragListener != null) {
                if (end) {
                    markerDragListener.onMarkerDragEnd(marker);
                } else {
                    markerDragListener.onMarkerDrag(marker);
                }
            }
        }
        detector.onTouchEvent(e);
        if (end) {
            gesture(l -> l.onUp(e.getX(), e.getY()));
            if (panned) {
                panned = false;
                settle();
            }
        }
    }

    /** Calls f on every gesture listener; true if any of them handled the gesture. */
    private boolean gesture(Predicate<TencentMapGestureListener> f) {
        boolean handled = false;
        for (TencentMapGestureListener listener : new ArrayList<>(gestureListeners)) {
            handled |= f.test(listener);
        }
        return handled;
    }

    private void change(CameraPosition position, boolean finished) {
        camera = limit(position);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
        if (finished) {
            settle();
        }
    }

    private void settle() {
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinished(camera);
        }
        gesture(l -> {
            l.onMapStable();
            return false;
        });
    }

    /** The position with a target (the current one if null), kept in the restrict bounds and zoom range. */
    private CameraPosition limit(CameraPosition p) {
        LatLng target = p.target != null ? p.target : camera.target;
        double lat = target.latitude, lng = target.longitude, zoom = p.zoom;
        LatLngBounds b = restrictBounds;
        if (b != null && !Double.isNaN(b.getLatNorth())) {
            lat = Math.max(b.getLatSouth(), Math.min(b.getLatNorth(), lat));
            lng = Math.max(b.getLonWest(), Math.min(b.getLonEast(), lng));
            boolean height = restrictMode == RestrictBoundsFitMode.FIT_HEIGHT;
            double span = height ? Projection.y(b.getLatSouth()) - Projection.y(b.getLatNorth())
                    : Projection.x(b.getLonEast()) - Projection.x(b.getLonWest());
            int size = height ? view.getHeight() : view.getWidth();
            if (span > 0 && size > 0) {
                zoom = Math.max(zoom, Projection.log2(size / span));
            }
        }
        lat = Math.max(-Projection.MAX_LAT, Math.min(Projection.MAX_LAT, lat));
        zoom = Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, zoom));
        return new CameraPosition(new LatLng(lat, lng), (float) zoom, p.tilt, (p.bearing % 360 + 360) % 360);
    }

    private float dp() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Compass, shown info window, marker, clickable polyline, else the map, in that order. */
    private void tap(float x, float y) {
        float dp = dp();
        int left = (int) (COMPASS_MARGIN * dp) + uiSettings.compassLeft, top = (int) (COMPASS_MARGIN * dp) + uiSettings.compassTop;
        if (uiSettings.compass && new Rect(left, top, left + (int) (COMPASS_SIZE * dp), top + (int) (COMPASS_SIZE * dp)).contains((int) x, (int) y)) {
            if (compassClickedListener != null) {
                compassClickedListener.onCompassClicked();
            }
            return;
        }
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Rect window = marker.getInfoWindowRect(projection.toScreenLocation(marker.getPosition()), dp);
                if (marker.isVisible() && marker.isInfoWindowShown() && window.contains((int) x, (int) y)) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                        infoWindowClickListener.onInfoWindowClickLocation(window.width(), window.height(), (int) x - window.left, (int) y - window.top);
                    }
                    return;
                }
            }
        }
        Marker marker = markerAt(projection, x, y);
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Polyline) {
                Polyline line = (Polyline) overlays.get(i);
                if (line.isClickable() && line.isVisible() && near(projection, line, x, y, line.getWidth() / 2 + LINE_SLOP * dp)) {
                    if (polylineClickListener != null) {
                        polylineClickListener.onPolylineClick(line, projection.at(x, y));
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.at(x, y));
        }
    }

    /** A draggable marker under the finger starts a drag; otherwise a map long click. */
    private void longPress(float x, float y) {
        Projection projection = getProjection();
        Marker marker = markerAt(projection, x, y);
        if (marker != null && marker.isDraggable()) {
            dragged = marker;
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragStart(marker);
            }
        } else if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(projection.at(x, y));
        }
    }

    /** The visible marker within MARKER_RADIUS of (x, y) with the highest zIndex, the later added on a tie. */
    private Marker markerAt(Projection projection, float x, float y) {
        Marker best = null;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                if (marker.isVisible() && Math.hypot(p.x - x, p.y - y) <= MARKER_RADIUS * dp()
                        && (best == null || marker.getZIndex() > best.getZIndex())) {
                    best = marker;
                }
            }
        }
        return best;
    }

    /** Whether (x, y) lies within slop px of a segment of the line. */
    private static boolean near(Projection projection, Polyline line, float x, float y, float slop) {
        Point a = null;
        for (LatLng point : line.getPoints()) {
            Point b = projection.toScreenLocation(point);
            if (a != null) {
                double dx = b.x - a.x, dy = b.y - a.y, length = dx * dx + dy * dy;
                double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / length));
                if (Math.hypot(x - a.x - t * dx, y - a.y - t * dy) <= slop) {
                    return true;
                }
            }
            a = b;
        }
        return false;
    }

    /** A building named by the overlays' IndoorInfo, its levels in order of first appearance; null if none. */
    private IndoorBuilding building(String id, String floor) {
        List<IndoorLevel> levels = new ArrayList<>();
        List<String> names = new ArrayList<>();
        LatLng at = null;
        for (Object o : overlays) {
            boolean marker = o instanceof Marker;
            IndoorInfo info = marker ? ((Marker) o).getIndoorInfo() : ((Polyline) o).getIndoorInfo();
            if (id == null || info == null || !id.equals(info.getBuildingId())) {
                continue;
            }
            if (at == null) {
                List<LatLng> points = marker ? null : ((Polyline) o).getPoints();
                at = marker ? ((Marker) o).getPosition() : points.isEmpty() ? null : points.get(0);
            }
            if (!names.contains(info.getFloorName())) {
                names.add(info.getFloorName());
                levels.add(new IndoorLevel(info.getFloorName()));
            }
        }
        // The building's name is its id here, unlike the SDK, whose indoor buildings carry names
        // from its own map data.
        return names.isEmpty() ? null : new IndoorBuilding(id, id, levels, names.indexOf(floor), at);
    }
}
