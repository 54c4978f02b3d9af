// Stand-in for Tencent's search web service (needs a key and the network): an answer computed by
// TencentSearch from its own small data set; public fields, so fastjson serialises it.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/** What every route answer shares. */
public abstract class RoutePlanningObject {
    public List<Route> routes;

    /** A straight path from the start through the way points to the end. */
    public static class Route {
        public String mode;
        /** Metres. */
        public double distance;
        /** Minutes. */
        public double duration;
        public List<LatLng> polyline;
    }
}
