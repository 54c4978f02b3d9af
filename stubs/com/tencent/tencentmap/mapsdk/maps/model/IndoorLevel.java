// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

public class IndoorLevel {
    private final String name;

    public IndoorLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
