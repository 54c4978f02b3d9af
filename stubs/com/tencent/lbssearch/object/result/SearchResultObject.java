// Stand-in for Tencent's search web service (needs a key and the network): an answer computed by
// TencentSearch from its own small data set; public fields, so fastjson serialises it.
package com.tencent.lbssearch.object.result;

import com.alibaba.fastjson.JSON;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject {
    /** Matches in all pages. */
    public int count;
    /** The requested page. */
    public List<Poi> data;

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public static class Poi {
        public String id, title, address, category, city, district;
        public LatLng location;
    }
}
