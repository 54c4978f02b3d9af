// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class IndoorBuilding {
    private final String id, name;
    private final List<IndoorLevel> levels;
    private final int activeLevelIndex;
    private final LatLng latLng;

    public IndoorBuilding(String id, String name, List<IndoorLevel> levels, int activeLevelIndex, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.levels = levels;
        this.activeLevelIndex = activeLevelIndex;
        this.latLng = latLng;
    }

    // Spelled as the plugin calls it.
    public String getBuidlingId() {
        return id;
    }

    public String getBuildingName() {
        return name;
    }

    public List<IndoorLevel> getLevels() {
        return levels;
    }

    public int getActiveLevelIndex() {
        return activeLevelIndex;
    }

    public LatLng getBuildingLatLng() {
        return latLng;
    }
}
