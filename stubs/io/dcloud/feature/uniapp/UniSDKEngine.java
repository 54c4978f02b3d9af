// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the registry of the
// plugins' modules and components by the names that JS uses.
package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends UniComponent>> sComponents = new HashMap<>();

    public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
        sModules.put(name, moduleClass);
    }

    public static void registerUniComponent(String name, Class<? extends UniComponent> componentClass) {
        sComponents.put(name, componentClass);
    }

    public static Class<? extends UniModule> getModule(String name) {
        return sModules.get(name);
    }

    public static Class<? extends UniComponent> getComponent(String name) {
        return sComponents.get(name);
    }
}
