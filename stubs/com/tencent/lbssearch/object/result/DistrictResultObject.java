// Stand-in for Tencent's search web service (needs a key and the network): an answer computed by
// TencentSearch from its own small data set; public fields, so fastjson serialises it.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DistrictResultObject {
    public List<District> result;

    public static class District {
        public int id;
        public String name, fullname;
        public LatLng location;
    }
}
