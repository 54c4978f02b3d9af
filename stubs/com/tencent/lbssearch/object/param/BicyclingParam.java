// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

public class BicyclingParam extends RoutePlanningParam {}
