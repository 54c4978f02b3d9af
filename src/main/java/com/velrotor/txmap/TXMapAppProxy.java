/*
 * Hooks into uni-app startup. It registers the location, search and map modules plus the
 * tx_map_view component, starts the location manager, and relays the entry activity's start,
 * resume, pause, stop and destroy to TXMapManager. TXMapManager passes each call on to whichever
 * map view registered last, so the native map follows the activity that hosts the page. The create
 * and save-state callbacks do nothing, and sub-process creation does nothing either.
 */
package com.velrotor.txmap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velrotor.txmap.loc.TXMapLocManager;
import com.velrotor.txmap.loc.TXMapLocModule;
import com.velrotor.txmap.search.TXMapSearchModule;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class TXMapAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        // Registration failures are caught and printed here, so the location manager and the
        // lifecycle relay below are still set up.
        try {
            UniSDKEngine.registerUniModule("TXMap-Loc", TXMapLocModule.class);
            UniSDKEngine.registerUniModule("TXMap-Search", TXMapSearchModule.class);
            UniSDKEngine.registerUniModule("TXMap", TXMapModule.class);
            UniSDKEngine.registerUniComponent("tx_map_view", TXMapComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TXMapLocManager.getInstance().init(application);

        // Every activity in the app reports to these callbacks, so each one first checks that the
        // activity is the entry activity before relaying.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (isPandoraEntryActivity(activity)) {
                    TXMapManager.getInstance().onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isPandoraEntryActivity(activity)) {
                    TXMapManager.getInstance().onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isPandoraEntryActivity(activity)) {
                    TXMapManager.getInstance().onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isPandoraEntryActivity(activity)) {
                    TXMapManager.getInstance().onStop();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isPandoraEntryActivity(activity)) {
                    TXMapManager.getInstance().onDestroy();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Do nothing
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Do nothing
            }
        });
    }

    @Override
    public void onSubProcessCreate(Application application) {
        // Do nothing
    }

    private boolean isPandoraEntryActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The class name must match exactly, so a subclass or any other activity gives false, and
        // a null activity gives false above.
        return "io.dcloud.PandoraEntryActivity".equals(activity.getClass().getName());
    }
}
