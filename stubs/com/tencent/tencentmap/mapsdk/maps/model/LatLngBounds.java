// Stand-in for Tencent's map SDK (a native renderer that cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/** The smallest lat/lng box around the included points; all edges are NaN when none was included. */
public class LatLngBounds {
    private final double north, south, east, west;

    private LatLngBounds(double north, double south, double east, double west) {
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    public double getLatNorth() {
        return north;
    }

    public double getLatSouth() {
        return south;
    }

    public double getLonEast() {
        return east;
    }

    public double getLonWest() {
        return west;
    }

    public static class Builder {
        private double north = Double.NaN, south = Double.NaN, east = Double.NaN, west = Double.NaN;

        public Builder include(List<LatLng> points) {
            for (LatLng p : points) {
                boolean first = Double.isNaN(north);
                north = first ? p.latitude : Math.max(north, p.latitude);
                south = first ? p.latitude : Math.min(south, p.latitude);
                east = first ? p.longitude : Math.max(east, p.longitude);
                west = first ? p.longitude : Math.min(west, p.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(north, south, east, west);
        }
    }
}
