/*
 * Drives a TXMapComponent created by UniHost through its JS-facing methods. Results are checked on
 * the underlying TencentMap, its projection and UiSettings, or in callbacks recorded by UniHost.JS
 * objects. The constructor lays the view out at 800x600 and centres BEIJING at zoom 14, so the
 * point (400, 300) maps to that coordinate, and most tests rely on this. Touches are synthetic
 * MotionEvents sent to the host view. The main looper is advanced by hand through idle, so delayed
 * work such as tap timeouts, long presses, animations and clustering runs only when a test idles.
 */
package com.velrotor.txmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.velrotor.txmap.util.ConvertUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TXMapComponentTest {
    /**
     * This is the camera's starting centre, and most tests place their markers here.
     */
    private static final String BEIJING = "{\"latitude\": 39.9087, \"longitude\": 116.3975}";

    private final UniHost host = new UniHost();
    private final TXMapComponent component;
    private final TXMapView view;
    private final TencentMap map;
    /**
     * Set as the component's event callback. Each entry in its data is a JSONObject with "type"
     * and "data", which lastOf relies on.
     */
    private final UniHost.JS events = new UniHost.JS();

    /**
     * The view is measured and laid out before the camera moves, so the projection works on the
     * 800x600 size. idle(0) then runs whatever the setup has posted to the main looper before a
     * test begins.
     */
    public TXMapComponentTest() throws Exception {
        component = host.component();
        view = component.getHostView();
        map = view.getMap();
        component.setEventCallback(events);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        component.moveCameraTo(39.9087, 116.3975, 14);
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor advances the looper's clock by the given time and runs every task due by then; 0
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, long downTime, Point at) {
        // downTime comes from the caller, while eventTime is the current uptime; metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x, at.y, 0));
    }

    /**
     * DOWN and UP share one downTime. Idling 10 ms past the double-tap timeout lets a pending
     * single tap be reported and keeps the next tap from pairing with this one.
     */
    private void tap(Point at) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, at);
        touch(MotionEvent.ACTION_UP, down, at);
        idle(ViewConfiguration.getDoubleTapTimeout() + 10);
    }

    private Point screen(String latLng) {
        // The JSON string is bound to a LatLng by fastjson before it is projected to pixels.
        return map.getProjection().toScreenLocation(JSON.parseObject(latLng, LatLng.class));
    }

    /**
     * Scans from the newest event back to the oldest and returns the "data" of the latest event of
     * that type. If there is none, it fails and lists every type seen.
     */
    private Object lastOf(String type) {
        for (int i = events.data.size() - 1; i >= 0; i--) {
            JSONObject event = (JSONObject) events.data.get(i);
            if (type.equals(event.getString("type"))) {
                return event.get("data");
            }
        }
        throw new AssertionError("no " + type + " in " + events.types());
    }

    /**
     * Adds a marker or a polyline and returns the first value sent to a fresh callback, which is
     * the overlay id. A marker without a position yields null.
     */
    private String added(boolean marker, String options) {
        UniHost.JS id = new UniHost.JS();
        if (marker) {
            component.addMarker(JSON.parseObject(options), id);
        } else {
            component.addPolyline(JSON.parseObject(options), id);
        }
        return (String) id.data.get(0);
    }

    @Test
    public void settingsReachTheMap() {
        // Each setter applies at once; all of them are set first and then read back from the map.
        component.setMapType(1011);
        component.setTrafficEnabled(false);
        component.setIndoorEnabled(true);
        component.setBuildingEnable(false);
        component.setLogoScale(0.5f);
        // Logo position 2 is given together with a four-int margin array.
        component.setLogoPosition(2, new int[]{0, 0, 10, 10});
        component.setScaleViewEnabled(false);
        component.setCompassEnabled(false);
        component.setIndoorLevelPickerEnabled(true);
        component.setScrollGesturesEnabled(false);
        assertEquals(1011, map.getMapType());
        assertFalse(map.isTrafficEnabled());
        assertTrue(map.isIndoorEnabled());
        assertFalse(map.isBuilding3dEffectEnabled());
        assertEquals(0.5f, map.getUiSettings().getLogoScale(), 0);
        assertEquals(2, map.getUiSettings().getLogoPosition());
        assertFalse(map.getUiSettings().isScaleViewEnabled());
        assertFalse(map.getUiSettings().isCompassEnabled());
        assertTrue(map.getUiSettings().isIndoorLevelPickerEnabled());
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
        // Enabling all gestures overrides the earlier scroll switch-off and also turns on zoom
        // gestures.
        component.setAllGesturesEnabled(true);
        assertTrue(map.getUiSettings().isScrollGesturesEnabled() && map.getUiSettings().isZoomGesturesEnabled());
    }

    @Test
    public void cameraBuildersApplyOnlyWhenMovedOrAnimated() {
        // zoomIn only stages a change, so the zoom stays at 14 until moveCamera runs. Two
        // moveCamera calls reach 16 (14, 15, 16), which shows the staged zoomIn is applied again
        // on each move.
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        component.zoomIn();
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        component.moveCamera();
        component.moveCamera();
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        // The second-to-last event after moving is onCameraChangeFinished.
        assertEquals("onCameraChangeFinished", events.types().get(events.data.size() - 2));

        // The staged target is applied by a 500 ms animation. Idling 600 ms lets it complete, so
        // the callback reports onFinish and the camera sits at the new latitude.
        component.newLatLng(JSON.parseObject("{\"latitude\": 31.2304, \"longitude\": 121.4737}"));
        UniHost.JS animation = new UniHost.JS();
        component.animateCamera(500, animation);
        idle(600);
        assertEquals("onFinish", animation.last().getString("type"));
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-6);

        // The zoom change is stopped at once, so the callback hears only onCancel and the zoom
        // stays at 16.
        component.zoomTo(5);
        UniHost.JS cancelled = new UniHost.JS();
        component.animateCamera(500, cancelled);
        component.stopAnimation();
        idle(600);
        assertEquals(Arrays.asList("onCancel"), cancelled.types());
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        // The two points form the south-west and north-east corners, fitted with 20 px padding.
        // The visible region must contain both corners.
        String bounds = "{\"include\": [{\"latitude\": 39.8, \"longitude\": 116.2}, {\"latitude\": 40.0, \"longitude\": 116.6}]}";
        component.newLatLngBounds(JSON.parseObject(bounds), 20);
        component.moveCamera();
        // An anonymous JS subclass passes itself to getVisibleRegion in its instance initializer,
        // and last() then reads the reply.
        JSONObject region = new UniHost.JS() {{ component.getVisibleRegion(this); }}.last().getJSONObject("latLngBounds");
        assertTrue(region.getDoubleValue("latNorth") >= 40.0 && region.getDoubleValue("latSouth") <= 39.8);
        assertTrue(region.getDoubleValue("lonEast") >= 116.6 && region.getDoubleValue("lonWest") <= 116.2);

        // With the camera restricted to the bounds, moving to a point far outside them leaves the
        // target no farther north or east than the bounds' north-east corner.
        component.setRestrictBounds(JSON.parseObject(bounds), 1);
        component.moveCameraTo(31.2304, 121.4737, 10);
        LatLng target = map.getCameraPosition().target;
        assertTrue(target.latitude <= 40.0 && target.longitude <= 116.6);
    }

    @Test
    public void screenAndMapPointsConvertBothWays() {
        // BEIJING projects to the view centre (400, 300) because the constructor centred the
        // camera there. Converting that point back lands within 1e-3 degrees of the original
        // latitude.
        UniHost.JS screen = new UniHost.JS();
        component.toScreenLocation(JSON.parseObject(BEIJING), screen);
        assertEquals(400, screen.last().getIntValue("x"));
        assertEquals(300, screen.last().getIntValue("y"));
        UniHost.JS point = new UniHost.JS();
        component.fromScreenLocation(screen.last(), point);
        assertEquals(39.9087, point.last().getDoubleValue("latitude"), 1e-3);
    }

    @Test
    public void zoomToSpanFitsTheTaggedOverlaysAndPoints() {
        // Each side of the fitted region comes from a different input. South 38.5 is the extra
        // point, west 116.0 is the marker, and north 40.1 and east 117.1 come from the polyline.
        // The "unknown" id must be skipped without an error.
        String marker = added(true, "{\"position\": {\"latitude\": 39.0, \"longitude\": 116.0}}");
        String line = added(false, "{\"latLngs\": [{\"latitude\": 40.0, \"longitude\": 117.0}, {\"latitude\": 40.1, \"longitude\": 117.1}]}");
        component.calculateZoomToSpanLevel(Arrays.asList(marker, line, "unknown"), JSON.parseArray("[{\"latitude\": 38.5, \"longitude\": 116.5}]"), 10, 10, 10, 10);
        component.moveCamera();
        JSONObject region = new UniHost.JS() {{ component.getVisibleRegion(this); }}.last().getJSONObject("latLngBounds");
        assertTrue(region.getDoubleValue("latSouth") <= 38.5 && region.getDoubleValue("latNorth") >= 40.1);
        assertTrue(region.getDoubleValue("lonWest") <= 116.0 && region.getDoubleValue("lonEast") >= 117.1);
    }

    @Test
    public void touchesReachJsAsEvents() {
        // Tapping the marker's screen point reports onMarkerClick with the marker id.
        String marker = added(true, "{\"position\": " + BEIJING + ", \"title\": \"天安门\"}");
        tap(screen(BEIJING));
        assertEquals(marker, lastOf("onMarkerClick"));

        // 60 px above the marker falls on its info window, which the title makes it have. That tap
        // reports the marker id and a separate location event.
        Point above = screen(BEIJING);
        above.offset(0, -60);
        tap(above);
        assertEquals(marker, lastOf("onInfoWindowClick"));
        assertNotNull(lastOf("onInfoWindowClickLocation"));

        // The polyline runs east-west along latitude 39.92 from 116.38 to 116.42, and tapping its
        // midpoint reports its id under polylineId.
        String lineAt = "{\"latitude\": 39.92, \"longitude\": 116.3975}";
        String line = added(false, "{\"clickable\": true, \"latLngs\": [{\"latitude\": 39.92, \"longitude\": 116.38}, {\"latitude\": 39.92, \"longitude\": 116.42}]}");
        tap(screen(lineAt));
        assertEquals(line, ((JSONObject) lastOf("onPolylineClick")).getString("polylineId"));

        // A point below and right of the centre lies east of BEIJING, so the clicked longitude
        // must be larger. The top-left corner is expected to hit the compass.
        tap(new Point(700, 500));
        assertTrue(((JSONObject) lastOf("onMapClick")).getDoubleValue("longitude") > 116.3975);
        tap(new Point(30, 30));
        assertTrue(events.types().contains("onCompassClicked"));
        assertTrue(events.types().containsAll(Arrays.asList("onMapLoaded", "onDown", "onUp", "onSingleTap")));
        // The callback's keptAlive count must equal the number of recorded events.
        assertEquals(events.data.size(), events.keptAlive);
    }

    @Test
    public void longPressClicksTheMapOrDragsADraggableMarker() {
        // Holding 50 ms past the long-press timeout on empty map reports onMapLongClick. The same
        // hold on the draggable marker, followed by a move, drags the marker instead.
        String marker = added(true, "{\"position\": " + BEIJING + ", \"draggable\": true}");
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, new Point(100, 100));
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        touch(MotionEvent.ACTION_UP, down, new Point(100, 100));
        assertNotNull(lastOf("onMapLongClick"));

        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, screen(BEIJING));
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        touch(MotionEvent.ACTION_MOVE, down, new Point(600, 500));
        touch(MotionEvent.ACTION_UP, down, new Point(600, 500));
        assertEquals(marker, lastOf("onMarkerDragEnd"));
        assertTrue(events.types().containsAll(Arrays.asList("onLongPress", "onMarkerDragStart", "onMarkerDrag")));
        // The dragged marker is the only one on the map, and it must end within 1 px of x = 600.
        Point moved = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
        assertEquals(600, moved.x, 1);
    }

    @Test
    public void removedOverlaysAreGoneAndUnknownIdsIgnored() {
        // Marker and polyline ids differ, and a marker without a position is not added and yields
        // null. Removing the same marker twice is harmless. After removal, a tap where both
        // overlays lay fires neither click event.
        String marker = added(true, "{\"position\": " + BEIJING + "}");
        String line = added(false, "{\"clickable\": true, \"latLngs\": [{\"latitude\": 39.9, \"longitude\": 116.3}, {\"latitude\": 39.9, \"longitude\": 116.5}]}");
        assertNotEquals(marker, line);
        assertNull(added(true, "{\"title\": \"no position\"}"));
        component.removeMarker(marker);
        component.removeMarker(marker);
        component.removePolyline(line);
        assertTrue(map.getMarkers().isEmpty());
        tap(screen("{\"latitude\": 39.9, \"longitude\": 116.4}"));
        assertFalse(events.types().contains("onPolylineClick"));
        assertFalse(events.types().contains("onMarkerClick"));
    }

    @Test
    public void indoorFloorsComeFromTheOverlaysIndoorInfo() {
        // The marker is on floor B1 and the polyline on F1 of building "mall". Activating "F1"
        // reports both levels in the order they were added, with F1 active at index 1; the key is
        // read as "buidlingId".
        added(true, "{\"position\": " + BEIJING + ", \"indoorInfo\": {\"buildingId\": \"mall\", \"floorName\": \"B1\"}}");
        added(false, "{\"latLngs\": [" + BEIJING + "], \"indoorInfo\": {\"buildingId\": \"mall\", \"floorName\": \"F1\"}}");
        UniHost.JS indoor = new UniHost.JS();
        component.setOnIndoorStateChangeListener(indoor);
        component.setIndoorFloor("mall", "F1");
        JSONObject building = indoor.last().getJSONObject("data");
        assertEquals("onIndoorLevelActivated", indoor.last().getString("type"));
        assertEquals("mall", building.getString("buidlingId"));
        assertEquals(Arrays.asList("B1", "F1"), building.getJSONArray("levels").toJavaList(String.class));
        assertEquals(1, building.getIntValue("activeLevelIndex"));

        // Selecting by index 0 makes B1 active. The floor names come back as a String[], and the
        // floor id equals the active index 0.
        component.setIndoorFloorIndex(0);
        assertEquals(0, indoor.last().getJSONObject("data").getIntValue("activeLevelIndex"));
        UniHost.JS names = new UniHost.JS();
        component.getActivedIndoorFloorNames(names);
        assertArrayEquals(new String[]{"B1", "F1"}, (String[]) names.data.get(0));
        UniHost.JS floor = new UniHost.JS();
        component.getIndoorFloorId(floor);
        assertEquals(0, floor.data.get(0));
    }

    @Test
    public void clusteringGroupsNearbyItemsAndRemovesByPosition() {
        // near is 0.0001 degrees from BEIJING, and the third point is well away. Cancelling right
        // after cluster and before idling leaves no markers on the map.
        String near = "{\"latitude\": 39.9088, \"longitude\": 116.3976}";
        component.addClusterItem(JSON.parseObject(near));
        component.initClusterManager();
        component.addClusterItems(JSON.parseArray("[" + BEIJING + ", " + near + ", {\"latitude\": 39.93, \"longitude\": 116.43}]"));
        component.cluster();
        component.cancelCluster();
        idle(0);
        assertTrue(map.getMarkers().isEmpty());
        // A clustering run yields one marker titled "2" and one untitled marker.
        component.cluster();
        idle(0);
        assertEquals(Arrays.asList("2", null), titles());

        // Removing near by its coordinates leaves two untitled markers, and clearing all items
        // leaves none.
        component.removeClusterItem(JSON.parseObject(near));
        component.cluster();
        idle(0);
        assertEquals(Arrays.asList(null, null), titles());

        component.clearClusterItems();
        component.cluster();
        idle(0);
        assertTrue(map.getMarkers().isEmpty());
    }

    /**
     * Collects marker titles in the order the map lists its markers.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void markerTranslateAnimatorStartsCancelsAndEnds() {
        String marker = added(true, "{\"position\": " + BEIJING + "}");
        Marker moving = map.getMarkers().get(0);
        String path = "[" + BEIJING + ", {\"latitude\": 39.92, \"longitude\": 116.3975}, {\"latitude\": 39.92, \"longitude\": 116.41}]";
        // The path goes north and then east along latitude 39.92. After one idle, the marker is at
        // 39.92 with a heading near 90 degrees.
        component.startMarkerTranslateAnimator(marker, 1000, JSON.parseArray(path), true);
        idle(0);
        assertEquals(39.92, moving.getPosition().latitude, 1e-9);
        assertEquals(90f, moving.getRotation(), 1f);

        // The second animation runs back to BEIJING with rotation off, and the unknown id is
        // ignored. Cancelling leaves the marker where it was. Ending jumps it to the last path
        // point, BEIJING, and keeps the 90-degree heading because that path did not rotate.
        component.startMarkerTranslateAnimator(marker, 1000, JSON.parseArray("[{\"latitude\": 39.92, \"longitude\": 116.41}, " + BEIJING + "]"), false);
        component.startMarkerTranslateAnimator("unknown", 1000, JSON.parseArray(path), true);
        component.cancelMarkerTranslateAnimator();
        idle(0);
        assertEquals(39.92, moving.getPosition().latitude, 1e-9);
        component.endMarkerTranslateAnimator();
        assertEquals(new LatLng(39.9087, 116.3975), moving.getPosition());
        assertEquals(90f, moving.getRotation(), 1f);
    }

    @Test
    public void theMyLocationLayerShowsAFreshFix() throws Exception {
        // Permission is granted before a fresh component is built, so its location layer can
        // start. The simulated GPS fix then appears as the map's own location.
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TencentMap located = host.component().getHostView().getMap();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) host.application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(0);
        assertEquals(31.2304, located.getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void snapshotHandsJsAPng() {
        UniHost.JS snapshot = new UniHost.JS();
        // The snapshot arrives as a string, which ConvertUtil turns back into a bitmap as wide as
        // the 800 px view.
        component.snapshot(snapshot);
        idle(0);
        assertEquals(800, ConvertUtil.convertToBitmap((String) snapshot.data.get(0)).getWidth());
    }

    @Test
    public void theViewSearchesWithItsOwnTencentSearch() {
        // The view's own search object handles both requests. After an idle, the keyword search's
        // first result has the expected title, and the route request with only a "from" point
        // returns code 348.
        UniHost.JS search = new UniHost.JS();
        component.search(JSON.parseObject("{\"keyword\": \"大学\", \"region\": {\"city\": \"上海\"}}"), search);
        UniHost.JS route = new UniHost.JS();
        component.getDrivingRoutePlan(JSON.parseObject("{\"from\": " + BEIJING + "}"), route);
        idle(0);
        assertEquals("复旦大学", search.last().getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("title"));
        assertEquals(348, route.last().getIntValue("code"));
    }
}
