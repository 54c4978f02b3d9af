// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** What every route request shares. */
public abstract class RoutePlanningParam {
    public LatLng from, to;
    public final List<LatLng> wayPoints = new ArrayList<>();

    public RoutePlanningParam from(LatLng from) { this.from = from; return this; }
    public RoutePlanningParam to(LatLng to) { this.to = to; return this; }
}
