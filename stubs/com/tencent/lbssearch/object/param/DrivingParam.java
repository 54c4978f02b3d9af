// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingParam extends RoutePlanningParam {
    public enum RoadType { DEF, ABOVE_BRIDGE, BELOW_BRIDGE, ON_MAIN_ROAD, ON_SIDE_ROAD, OPPOSITE_SIDE,
        ON_MAIN_ROAD_BELOW_BRIDGE, ON_SIDE_ROAD_BELOW_BRIDGE }
    public enum Policy { LEAST_TIME, PICKUP, TRIP }
    public enum Preference { REAL_TRAFFIC, LEAST_FEE, AVOID_HIGHWAY, NAV_POINT_FIRST }

    /** Visited in the order added. */
    public DrivingParam addWayPoint(LatLng point) { wayPoints.add(point); return this; }

    // No counterpart in the stand-in's straight-line routes.
    public DrivingParam accuracy(int accuracy) { return this; }
    public DrivingParam fromPOI(String id) { return this; }
    public DrivingParam toPOI(String id) { return this; }
    public DrivingParam fromTravel(Travel travel) { return this; }
    public DrivingParam heading(int heading) { return this; }
    public DrivingParam policy(Policy policy, Preference... preferences) { return this; }
    public DrivingParam roadType(RoadType type) { return this; }
    public DrivingParam speed(int speed) { return this; }

    /** The traveller at the start; a bean fastjson fills, with no effect on the stand-in. */
    public static class Travel {}
}
