/*
 * Checks that constructing UniHost registers the three TXMap modules and the map component under
 * their JS names. It also checks that the manager's activity listener hears lifecycle steps only
 * from PandoraEntryActivity. A second test inspects each registered class by reflection and
 * requires that no two @UniJSMethod methods in it share a name.
 */
package com.velrotor.txmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velrotor.txmap.loc.TXMapLocModule;
import com.velrotor.txmap.search.TXMapSearchModule;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TXMapAppProxyTest {

    @Test
    public void startUpRegistersTheModulesAndRelaysOnlyTheEntryActivity() {
        // Constructing UniHost is the only setup before the registry lookups, so registration must
        // happen during that construction.
        new UniHost();
        assertEquals(TXMapLocModule.class, UniSDKEngine.getModule("TXMap-Loc"));
        assertEquals(TXMapSearchModule.class, UniSDKEngine.getModule("TXMap-Search"));
        assertEquals(TXMapModule.class, UniSDKEngine.getModule("TXMap"));
        assertEquals(TXMapComponent.class, UniSDKEngine.getComponent("tx_map_view"));

        List<String> calls = new ArrayList<>();
        TXMapManager.getInstance().setActivityListener(new TXMapManager.OnActivityListener() {
            public void onStart() { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
        });
        // The plain Activity runs its whole lifecycle first and must add nothing. The entry
        // activity then adds exactly five calls in order, so one list comparison proves both the
        // filtering and the ordering.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(PandoraEntryActivity.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("start", "resume", "pause", "stop", "destroy"), calls);
    }

    @Test
    public void eachJsMethodNameReachesOneMethod() {
        new UniHost();
        // The host's bridge finds a JS method by its name alone, so an overload would hide another.
        for (Class<?> type : Arrays.asList(UniSDKEngine.getModule("TXMap"), UniSDKEngine.getModule("TXMap-Loc"),
                UniSDKEngine.getModule("TXMap-Search"), UniSDKEngine.getComponent("tx_map_view"))) {
            // The set is rebuilt for each class, so the same name may appear in two different
            // classes.
            Set<String> names = new HashSet<>();
            for (Method method : type.getMethods()) {
                // Unannotated methods pass outright. For an annotated method, HashSet.add returns
                // false on a repeated name, and the failure message is that name; getMethods also
                // includes inherited public methods.
                assertTrue(method.getName(), !method.isAnnotationPresent(UniJSMethod.class) || names.add(method.getName()));
            }
        }
    }
}
