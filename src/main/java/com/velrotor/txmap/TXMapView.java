/*
 * Wraps a Tencent MapView in a FrameLayout and drives it for the JS component. Markers and
 * polylines are built from JSON options and stored under random tags, and those tags are sent back
 * in marker and polyline events. The view registers with TXMapManager to follow the activity
 * lifecycle and acts as the map's location source, feeding it single fixes from TXMapLocManager.
 * setEventCallback wires the map listeners to this view, which reports each event by name with a
 * JSON payload through CallbackUtil, and onDetachedFromWindow drops that callback. An optional
 * ClusterManager and one marker-translate animator back the clustering and animation calls.
 */
package com.velrotor.txmap;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterItem;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager;
import com.velrotor.txmap.loc.TXMapLocManager;
import com.velrotor.txmap.util.CallbackUtil;
import com.velrotor.txmap.util.MD5Util;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TXMapView extends FrameLayout implements TXMapManager.OnActivityListener, LocationSource, TencentMap.OnMarkerClickListener, TencentMap.OnMarkerDragListener, TencentMap.OnMapLoadedCallback, TencentMap.OnCameraChangeListener,
        TencentMapGestureListener, TencentMap.OnMapClickListener, TencentMap.OnMapLongClickListener, TencentMap.OnMapPoiClickListener, TencentMap.OnPolylineClickListener,
        TencentMap.OnInfoWindowClickListener, TencentMap.OnCompassClickedListener {
    /**
     * Assigned only in the constructor, so the other methods use it without a null check.
     */
    private MapView mMapView = null;
    /**
     * Built lazily by getSearch on first use.
     */
    private TencentSearch mSearch = null;

    /**
     * Receives every map event. It is null until setEventCallback runs and becomes null again
     * after the view is detached.
     */
    private UniJSCallback mEventCallback = null;

    /**
     * Holds the overlays this view added, keyed by the tag that is also set on each overlay.
     * calculateZoomToSpanLevel, the remove calls and the animator look overlays up here.
     */
    private Map<String, Marker> mMarkers = new HashMap<>();
    private Map<String, Polyline> mPolylines = new HashMap<>();
    /**
     * Null until initClusterManager runs, and every cluster call is a no-op before that.
     */
    private ClusterManager<MarkerClusterItem> mClusterManager = null;
    /**
     * Holds only the latest animator started, which is the one that cancel and end act on.
     */
    private MarkerTranslateAnimator mMarkerTranslateAnimator = null;

    public TXMapView(Context context) {
        this(context, null);
    }

    public TXMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mMapView = new MapView(context);
        addView(mMapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TencentMap tencentMap = mMapView.getMap();
        // All of the setup below is skipped when the MapView returns no map.
        if (tencentMap != null) {
            tencentMap.setMapType(1000);
            tencentMap.setTrafficEnabled(true);
            tencentMap.getUiSettings().setScaleViewEnabled(true);
            tencentMap.getUiSettings().setCompassEnabled(true);
            tencentMap.setMyLocationEnabled(true);
            MyLocationStyle locationStyle = new MyLocationStyle();
            tencentMap.setMyLocationStyle(locationStyle);
            // With my-location enabled and this view set as the source, the map calls activate
            // when it needs a fix.
            tencentMap.setLocationSource(this);
        }

        // Replaces any listener that an earlier map view registered, so only the newest view
        // follows the activity.
        TXMapManager.getInstance().setActivityListener(this);

        // The map is started and resumed at once, so it runs without waiting for the next start or
        // resume relayed by TXMapManager.
        mMapView.onStart();
        mMapView.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes the load callback and gesture listener that setEventCallback added. Any events
        // still raised after this reach CallbackUtil with a null callback.
        TencentMap tencentMap = mMapView.getMap();
        if (tencentMap != null) {
            tencentMap.removeOnMapLoadedCallback(this);
            tencentMap.removeTencentMapGestureListener(this);
        }

        mEventCallback = null;
    }

    public TencentMap getMap() {
        return mMapView.getMap();
    }

    public TencentSearch getSearch() {
        // The search object is created on the first call and reused after that.
        if (mSearch == null) {
            mSearch = new TencentSearch(getContext());
        }
        return mSearch;
    }

    public void setEventCallback(UniJSCallback eventCallback) {
        mEventCallback = eventCallback;

        // Map listeners are attached only here, so no map event is reported until the JS side
        // supplies its callback.
        TencentMap tencentMap = mMapView.getMap();
        if (tencentMap != null) {
            tencentMap.addOnMapLoadedCallback(this);
            tencentMap.setOnCameraChangeListener(this);
            tencentMap.addTencentMapGestureListener(this);
            tencentMap.setOnMapClickListener(this);
            tencentMap.setOnMapLongClickListener(this);
            tencentMap.setOnMapPoiClickListener(this);
            tencentMap.setOnMarkerClickListener(this);
            tencentMap.setOnMarkerDragListener(this);
            tencentMap.setOnPolylineClickListener(this);
            tencentMap.setOnInfoWindowClickListener(this);
            tencentMap.setOnCompassClickedListener(this);
        }
    }

    /**
     * Collects the markers and polylines whose tags are given, skipping unknown tags. It then asks
     * the map for a camera that fits those overlays plus the given points inside the padding.
     * Example: with tags [a, b], where a is a marker and b is unknown, one overlay is passed. The
     * method returns null when there is no map.
     */
    public CameraPosition calculateZoomToSpanLevel(List<String> tags, JSONArray latLngs, int left, int bottom, int right, int top) {
        TencentMap tencentMap = mMapView.getMap();
        if (tencentMap != null) {
            List overlays = new ArrayList<>();
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    // Markers are checked first, so a tag present in both maps resolves to the
                    // marker.
                    if (mMarkers.containsKey(tag)) {
                        overlays.add(mMarkers.get(tag));
                    } else if (mPolylines.containsKey(tag)) {
                        overlays.add(mPolylines.get(tag));
                    }
                }
            }
            return tencentMap.calculateZoomToSpanLevel(overlays, TXMapConverter.convertToLatLngs(latLngs), left, bottom, right, top);
        }
        return null;
    }

    public String addMarker(JSONObject options) {
        // Returns null if the options cannot be converted or the map is missing. Otherwise the
        // returned tag is the handle JS uses for later calls and the value that marker events
        // report.
        MarkerOptions markerOptions = TXMapConverter.convertToMarkerOptions(options);
        TencentMap tencentMap = mMapView.getMap();
        if (markerOptions != null && tencentMap != null) {
            Marker marker = tencentMap.addMarker(markerOptions);
            if (marker != null) {
                String tag = MD5Util.random();
                marker.setTag(tag);
                // A tag already in the map would overwrite the older entry, leaving that marker on
                // screen but no longer reachable by tag.
                mMarkers.put(tag, marker);
                return tag;
            }
        }
        return null;
    }

    /**
     * Unknown or already removed tags are ignored. The marker is taken off the map before its
     * entry is dropped.
     */
    public void removeMarker(String tag) {
        Marker marker = mMarkers.get(tag);
        if (marker != null) {
            marker.remove();
            mMarkers.remove(tag);
        }
    }

    /**
     * Follows the same flow as addMarker, and onPolylineClick reports the tag as polylineId.
     */
    public String addPolyline(JSONObject options) {
        PolylineOptions polylineOptions = TXMapConverter.convertToPolylineOptions(options);
        TencentMap tencentMap = mMapView.getMap();
        if (tencentMap != null) {
            Polyline polyline = tencentMap.addPolyline(polylineOptions);
            if (polyline != null) {
                String tag = MD5Util.random();
                polyline.setTag(tag);
                mPolylines.put(tag, polyline);
                return tag;
            }
        }
        return null;
    }

    public void removePolyline(String tag) {
        Polyline polyline = mPolylines.get(tag);
        if (polyline != null) {
            polyline.remove();
            mPolylines.remove(tag);
        }
    }

    public void initClusterManager() {
        TencentMap tencentMap = mMapView.getMap();
        if (tencentMap != null) {
            mClusterManager = new ClusterManager<>(getContext(), tencentMap);
            // setOnCameraChangeListener holds a single listener, so this call takes the slot from
            // this view. After it, onCameraChange and onCameraChangeFinished stop reaching JS
            // until setEventCallback runs again and takes the slot back. Each call to
            // initClusterManager also replaces the manager and drops the items it held.
            tencentMap.setOnCameraChangeListener(mClusterManager);
        }
    }

    /**
     * fastjson maps each element onto a LatLng, and the whole list goes to the manager in one
     * addItems call. Null or empty input, or a missing manager, leaves everything unchanged.
     */
    public void addClusterItems(JSONArray latLngs) {
        if (mClusterManager != null) {
            if (latLngs != null && latLngs.size() > 0) {
                List<MarkerClusterItem> items = new ArrayList<>();
                for (int i = 0; i < latLngs.size(); i++) {
                    JSONObject latLng = latLngs.getJSONObject(i);
                    items.add(new MarkerClusterItem(JSON.toJavaObject(latLng, LatLng.class)));
                }
                mClusterManager.addItems(items);
            }
        }
    }

    public void addClusterItem(JSONObject latLng) {
        // The field is copied to a local, so the null check and the call use the same manager.
        ClusterManager<MarkerClusterItem> clusterManager = mClusterManager;
        if (clusterManager != null) {
            if (latLng != null) {
                clusterManager.addItem(new MarkerClusterItem(JSON.toJavaObject(latLng, LatLng.class)));
            }
        }
    }

    public void removeClusterItem(JSONObject latLng) {
        ClusterManager<MarkerClusterItem> clusterManager = mClusterManager;
        if (clusterManager != null) {
            if (latLng != null) {
                clusterManager.removeItem(new MarkerClusterItem(JSON.toJavaObject(latLng, LatLng.class)));
            }
        }
    }

    public void clearClusterItems() {
        ClusterManager<MarkerClusterItem> clusterManager = mClusterManager;
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
    }

    public void cancelCluster() {
        ClusterManager<MarkerClusterItem> clusterManager = mClusterManager;
        if (clusterManager != null) {
            clusterManager.cancel();
        }
    }

    public void cluster() {
        ClusterManager<MarkerClusterItem> clusterManager = mClusterManager;
        if (clusterManager != null) {
            clusterManager.cluster();
        }
    }

    public void startMarkerTranslateAnimator(String tag, long duration, JSONArray latLngs, boolean reflect) {
        Marker marker = mMarkers.get(tag);
        // Unknown tags are ignored, and the running animation stays the one cancel and end reach.
        if (marker == null) {
            return;
        }
        // Each JSON point becomes a LatLng, and the list becomes the array the animator walks. The
        // duration and reflect values are passed through unchanged.
        List<LatLng> points = TXMapConverter.convertToLatLngs(latLngs);
        // The new animator replaces the field without stopping the previous one, so later cancel
        // and end calls reach only this one.
        mMarkerTranslateAnimator = new MarkerTranslateAnimator(marker, duration, points.toArray(new LatLng[0]), reflect);
        mMarkerTranslateAnimator.startAnimation();
    }

    public void cancelMarkerTranslateAnimator() {
        MarkerTranslateAnimator animator = mMarkerTranslateAnimator;
        if (animator != null) {
            animator.cancelAnimation();
        }
    }

    public void endMarkerTranslateAnimator() {
        MarkerTranslateAnimator animator = mMarkerTranslateAnimator;
        if (animator != null) {
            animator.endAnimation();
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle call arrives from TXMapManager and goes straight to the MapView.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Requests one fresh fix per activation. A non-zero code means the map is given no
        // location for that activation.
        TXMapLocManager.getInstance().requestSingleFreshLocation(new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
                if (code == 0) {
                    // Copies the provider, coordinates, accuracy and bearing into an Android
                    // Location, the type that the map's listener accepts.
                    Location location = new Location(tencentLocation.getProvider());
                    location.setLatitude(tencentLocation.getLatitude());
                    location.setLongitude(tencentLocation.getLongitude());
                    location.setAccuracy(tencentLocation.getAccuracy());
                    location.setBearing(tencentLocation.getBearing());
                    onLocationChangedListener.onLocationChanged(location);
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                // Do nothing
            }
        });
    }

    /**
     * Nothing needs stopping here, since activate only asks for a single fix.
     */
    @Override
    public void deactivate() {
        // Do nothing
    }

    @Override
    public void onMapLoaded() {
        CallbackUtil.onKeepAliveCallback("onMapLoaded", null, mEventCallback);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Camera events carry the position as converted by TXMapConverter.
        CallbackUtil.onKeepAliveCallback("onCameraChange", TXMapConverter.convertCameraPosition(cameraPosition), mEventCallback);
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        CallbackUtil.onKeepAliveCallback("onCameraChangeFinished", TXMapConverter.convertCameraPosition(cameraPosition), mEventCallback);
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        // Each gesture reports its two float values under their own keys and returns false.
        JSONObject result = new JSONObject();
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onDoubleTap", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        JSONObject result = new JSONObject();
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onSingleTap", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        JSONObject result = new JSONObject();
        result.put("velocityX", velocityX);
        result.put("velocityY", velocityY);
        CallbackUtil.onKeepAliveCallback("onFling", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        JSONObject result = new JSONObject();
        result.put("distanceX", distanceX);
        result.put("distanceY", distanceY);
        CallbackUtil.onKeepAliveCallback("onScroll", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        JSONObject result = new JSONObject();
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onLongPress", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        JSONObject result = new JSONObject();
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onDown", result, mEventCallback);
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        JSONObject result = new JSONObject();
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onUp", result, mEventCallback);
        return false;
    }

    @Override
    public void onMapStable() {
        CallbackUtil.onKeepAliveCallback("onMapStable", null, mEventCallback);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map clicks send the LatLng as fastjson turns it into JSON.
        CallbackUtil.onKeepAliveCallback("onMapClick", JSON.toJSON(latLng), mEventCallback);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        CallbackUtil.onKeepAliveCallback("onMapLongClick", JSON.toJSON(latLng), mEventCallback);
    }

    @Override
    public void onClicked(MapPoi mapPoi) {
        // POI clicks are reported under the name onMapPoiClick, not under this method's name.
        CallbackUtil.onKeepAliveCallback("onMapPoiClick", JSON.toJSON(mapPoi), mEventCallback);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker events send the tag that addMarker set on the marker as their payload.
        CallbackUtil.onKeepAliveCallback("onMarkerClick", marker.getTag(), mEventCallback);
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        CallbackUtil.onKeepAliveCallback("onMarkerDragStart", marker.getTag(), mEventCallback);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        CallbackUtil.onKeepAliveCallback("onMarkerDrag", marker.getTag(), mEventCallback);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        CallbackUtil.onKeepAliveCallback("onMarkerDragEnd", marker.getTag(), mEventCallback);
    }

    @Override
    public void onPolylineClick(Polyline polyline, LatLng latLng) {
        JSONObject result = new JSONObject();
        // The polyline's tag from addPolyline goes out as polylineId, together with the tapped
        // point.
        result.put("polylineId", polyline.getTag());
        result.put("point", JSON.toJSON(latLng));
        CallbackUtil.onKeepAliveCallback("onPolylineClick", result, mEventCallback);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        CallbackUtil.onKeepAliveCallback("onInfoWindowClick", marker.getTag(), mEventCallback);
    }

    @Override
    public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {
        JSONObject result = new JSONObject();
        result.put("windowWidth", windowWidth);
        // The height is sent under the key windowHight, spelled exactly as it is here.
        result.put("windowHight", windowHeight);
        result.put("x", x);
        result.put("y", y);
        CallbackUtil.onKeepAliveCallback("onInfoWindowClickLocation", result, mEventCallback);
    }

    @Override
    public void onCompassClicked() {
        // Compass clicks, like onMapLoaded and onMapStable, send no payload.
        CallbackUtil.onKeepAliveCallback("onCompassClicked", null, mEventCallback);
    }

    /**
     * Wraps one point for the cluster manager. The position is fixed at construction, and items
     * at the same position are equal, so removeClusterItem finds the item that was added.
     */
    public static class MarkerClusterItem implements ClusterItem {
        private final LatLng mLatLng;

        public MarkerClusterItem(LatLng latLng) {
            mLatLng = latLng;
        }

        @Override
        public LatLng getPosition() {
            return mLatLng;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MarkerClusterItem && Objects.equals(mLatLng, ((MarkerClusterItem) o).mLatLng);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mLatLng);
        }
    }
}
