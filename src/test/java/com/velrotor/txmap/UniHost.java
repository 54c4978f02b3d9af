/*
 * Builds a plugin host for the tests. TXMapAppProxy.onCreate registers the plugin with
 * UniSDKEngine. A started PandoraEntryActivity then backs the single UniSDKInstance that every
 * module and component made here is bound to.
 */
package com.velrotor.txmap;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The host's part in the tests: loads the plugin through TXMapAppProxy and builds what it registered. */
public class UniHost {
    public final Application application = RuntimeEnvironment.getApplication();
    public final ActivityController<PandoraEntryActivity> controller;
    public final UniSDKInstance instance;

    public UniHost() {
        // Must run before module() or component() is called, since both look up by name the
        // classes this proxy registered.
        new TXMapAppProxy().onCreate(application);
        controller = Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        instance = new UniSDKInstance(controller.get());
    }

    @SuppressWarnings("unchecked")
    public <T extends UniModule> T module(String name) throws Exception {
        // Each call makes a fresh module through its no-argument constructor, so two calls never
        // share module state. The cast is unchecked, so a wrong type shows up only where the
        // result is assigned.
        T module = (T) UniSDKEngine.getModule(name).getDeclaredConstructor().newInstance();
        module.bindInstance(instance);
        return module;
    }

    /**
     * Builds the registered tx_map_view component through its (instance, parent, data)
     * constructor, with an empty container and empty component data.
     */
    public TXMapComponent component() throws Exception {
        return (TXMapComponent) UniSDKEngine.getComponent("tx_map_view")
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
    }

    /** Records what reaches a JS callback, and whether it was kept alive. */
    public static class JS implements UniJSCallback {
        public final List<Object> data = new ArrayList<>();
        /**
         * Counts only invokeAndKeepAlive calls. data holds the values of both kinds of call in
         * arrival order.
         */
        public int keptAlive;

        @Override
        public void invoke(Object value) {
            data.add(value);
        }

        @Override
        public void invokeAndKeepAlive(Object value) {
            keptAlive++;
            data.add(value);
        }

        /**
         * Throws IndexOutOfBoundsException when nothing has arrived, and ClassCastException if the
         * last value is not a JSONObject.
         */
        public JSONObject last() {
            return (JSONObject) data.get(data.size() - 1);
        }

        /**
         * Reads the type field of every recorded value in order, so a test can compare the whole
         * event sequence at once.
         */
        public List<String> types() {
            List<String> types = new ArrayList<>();
            for (Object value : data) {
                types.add(((JSONObject) value).getString("type"));
            }
            return types;
        }
    }
}
