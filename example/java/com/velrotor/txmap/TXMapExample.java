/*
 * Acts as the uni-app host, all in one Robolectric test. It grants location permission, runs
 * TXMapAppProxy.onCreate and then starts PandoraEntryActivity. After that it looks up each module
 * and the tx_map_view component by its registered name and calls their @UniJSMethod methods by
 * reflection. Each JS callback prints what it receives, cut to 300 characters. Location fixes,
 * timers and work posted to the main thread only run when idle() drives the paused main looper. So
 * each batch of calls ends with idle(), or its answers would never print.
 */
package com.velrotor.txmap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Plays the uni-app host: starts its entry activity, loads the plugin through TXMapAppProxy, builds
 * the registered modules and the map component, and calls them as JS would, printing what comes
 * back to each JS callback. Run: mvn -Pexample test -Dtest=TXMapExample
 */
@RunWith(RobolectricTestRunner.class)
public class TXMapExample {

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // From this point Robolectric reports both location permissions as granted to every later
        // check.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Must run before the lookups by name below.
        new TXMapAppProxy().onCreate(application);
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<PandoraEntryActivity> controller = Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        PandoraEntryActivity activity = controller.get();
        UniSDKInstance instance = new UniSDKInstance(activity);

        Object map = module("TXMap", instance);
        call(map, "checkPermissions", js("TXMap.checkPermissions"));
        // The only call here whose result comes back as a return value rather than through a
        // callback. It measures from the first coordinate pair to the second.
        System.out.println("TXMap.distanceBetween -> " + call(map, "distanceBetween", 39.9087, 116.3975, 31.2304, 121.4737));

        Object loc = module("TXMap-Loc", instance);
        call(loc, "setLocationCallback", js("TXMap-Loc"));
        call(loc, "startLocation", JSON.parseObject("{\"interval\": 1000, \"allowGPS\": true}"));
        call(loc, "startSingleLocation");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // The simulated fix goes to the location manager. idle(1) then moves the main-looper clock
        // on by one second, so work posted in that time, such as at the 1000 ms interval, gets to
        // run.
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(1);
        call(loc, "stopLocation");

        Object search = module("TXMap-Search", instance);
        call(search, "search", JSON.parseObject("{\"keyword\": \"大学\", \"region\": {\"city\": \"北京\"}, \"pageSize\": 5}"), js("search"));
        call(search, "getDistrictList", js("getDistrictList"));
        call(search, "geo2address", JSON.parseObject("{\"location\": {\"latitude\": 39.9087, \"longitude\": 116.3975}}"), js("geo2address"));
        call(search, "getDrivingRoutePlan", JSON.parseObject("{\"from\": {\"latitude\": 39.9087, \"longitude\": 116.3975}, \"to\": {\"latitude\": 39.9990, \"longitude\": 116.2755}}"), js("getDrivingRoutePlan"));
        call(search, "getWalkingRoutePlan", JSON.parseObject("{\"from\": {\"latitude\": 39.9087, \"longitude\": 116.3975}}"), js("getWalkingRoutePlan"));
        // idle(0) runs whatever is already posted to the main looper without moving the clock, so
        // answers to the searches above that were posted back get printed.
        idle(0);

        // Builds the component through its three-argument public constructor. The component class
        // must declare exactly that signature.
        UniComponent<?> component = UniSDKEngine.getComponent("tx_map_view")
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
        View mapView = component.getHostView();
        activity.setContentView(mapView, new ViewGroup.LayoutParams(1080, 1920));
        call(component, "setEventCallback", js("tx_map_view.event"));
        // Measured and laid out by hand at the same 1080 by 1920 px, so the map has a size before
        // the camera and projection calls below.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        idle(0);
        // Method.invoke unboxes each argument into the target's parameter type. So 14f has to be a
        // float, and 500L below a long; any other type throws IllegalArgumentException.
        call(component, "moveCameraTo", 39.9087, 116.3975, 14f);
        call(component, "addMarker", JSON.parseObject("{\"position\": {\"latitude\": 39.9087, \"longitude\": 116.3975}, \"title\": \"天安门\", \"indoorInfo\": {\"buildingId\": \"b1\", \"floorName\": \"F1\"}}"), js("addMarker"));
        // -65536 is the signed int of the ARGB value 0xFFFF0000.
        call(component, "addPolyline", JSON.parseObject("{\"latLngs\": [{\"latitude\": 39.90, \"longitude\": 116.39}, {\"latitude\": 39.92, \"longitude\": 116.41}], \"color\": -65536}"), js("addPolyline"));
        call(component, "newLatLngBounds", JSON.parseObject("{\"include\": [{\"latitude\": 39.85, \"longitude\": 116.30}, {\"latitude\": 39.95, \"longitude\": 116.45}]}"), 20);
        // The idle(1) that follows gives the 500 ms animation time to finish before the visible
        // region is read.
        call(component, "animateCamera", 500L, js("animateCamera"));
        idle(1);
        call(component, "getVisibleRegion", js("getVisibleRegion"));
        call(component, "toScreenLocation", JSON.parseObject("{\"latitude\": 39.9087, \"longitude\": 116.3975}"), js("toScreenLocation"));
        call(component, "setOnIndoorStateChangeListener", js("indoor"));
        call(component, "setIndoorFloor", "b1", "F1");
        call(component, "getActivedIndoorFloorNames", js("getActivedIndoorFloorNames"));
        call(component, "initClusterManager");
        // The first two points are about 14 m apart and the third is several kilometres away, so
        // the clustering calls have both near and far items.
        JSONArray points = JSON.parseArray("[{\"latitude\": 39.9087, \"longitude\": 116.3975}, {\"latitude\": 39.9088, \"longitude\": 116.3976}, {\"latitude\": 39.95, \"longitude\": 116.45}]");
        call(component, "addClusterItems", points);
        call(component, "cluster");
        call(component, "snapshot", js("snapshot"));
        call(component, "suggestion", JSON.parseObject("{\"keyword\": \"故宫\"}"), js("suggestion"));
        idle(0);

        controller.pause().stop().destroy();
    }

    /**
     * The module's class must have a no-argument constructor. bindInstance runs before the module
     * is returned, so every later call sees the instance.
     */
    private static Object module(String name, UniSDKInstance instance) throws Exception {
        UniModule module = UniSDKEngine.getModule(name).getDeclaredConstructor().newInstance();
        module.bindInstance(instance);
        return module;
    }

    /** Calls the JS-facing method with this name, as the host's bridge does. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones included, and the first match whose name
        // agrees and that carries @UniJSMethod is the one invoked. With overloads the choice
        // depends on the order getMethods returns. An exception thrown by the method comes back
        // wrapped in InvocationTargetException.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * invokeAndKeepAlive prints through invoke, so callbacks that report many events print the
     * same way as one-shot ones.
     */
    private static UniJSCallback js(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " -> " + abbreviate(JSON.toJSONString(data)));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /**
     * Caps printed JSON at 300 characters. A 1000-character snapshot prints as its first 300
     * characters followed by "...".
     */
    private static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    /**
     * The main looper is paused under Robolectric, so posted work and timers only run here.
     * Passing 0 runs what is due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }
}
