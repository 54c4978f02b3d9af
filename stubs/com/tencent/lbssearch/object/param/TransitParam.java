// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

public class TransitParam extends RoutePlanningParam {
    public enum Policy { LEAST_TIME, LEAST_TRANSFER, LEAST_WALKING }
    public enum Preference { NO_SUBWAY }

    // No counterpart in the stand-in's straight-line routes.
    public TransitParam departureTime(long time) { return this; }
    public TransitParam policy(Policy policy, Preference... preferences) { return this; }
}
