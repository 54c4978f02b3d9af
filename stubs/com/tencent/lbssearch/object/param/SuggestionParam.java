// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SuggestionParam {
    public enum Policy { DEF, O2O, TRIP_START, TRIP_END }
    public enum AddressFormat { SHORT }

    public String keyword, region, filter;
    public boolean regionFix;
    public LatLng location;
    public AddressFormat addressFormat;
    public int pageIndex = 1;
    public int pageSize = 10;

    public SuggestionParam keyword(String keyword) { this.keyword = keyword; return this; }
    /** City whose POIs come first; with regionFix, the only city searched. */
    public SuggestionParam region(String region) { this.region = region; return this; }
    public SuggestionParam regionFix(boolean regionFix) { this.regionFix = regionFix; return this; }
    /** Orders results by distance from this point. */
    public SuggestionParam location(LatLng location) { this.location = location; return this; }
    /** Category: a POI matches when its category contains it. */
    public SuggestionParam filter(String filter) { this.filter = filter; return this; }
    /** SHORT leaves the city out of addresses. */
    public SuggestionParam addressFormat(AddressFormat format) { addressFormat = format; return this; }
    public SuggestionParam pageIndex(int pageIndex) { this.pageIndex = pageIndex; return this; }
    public SuggestionParam pageSize(int pageSize) { this.pageSize = pageSize; return this; }
    // No counterpart in the stand-in's data.
    public SuggestionParam getSubPois(boolean getSubPois) { return this; }
    public SuggestionParam policy(Policy policy) { return this; }
}
