// Stand-in for Tencent's search web service (needs a key and the network): an answer computed by
// TencentSearch from its own small data set; public fields, so fastjson serialises it.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class Geo2AddressResultObject {
    /** The requested point. */
    public LatLng location;
    /** Those of the nearest POI. */
    public String address, city, district;
    /** With getPoi: POIs within the radius (all pages), and the requested page, nearest first. */
    public int poiCount;
    public List<SearchResultObject.Poi> pois;
}
