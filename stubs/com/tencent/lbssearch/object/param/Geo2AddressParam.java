// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    public LatLng location;
    public boolean getPoi;
    public PoiOptions poiOptions = new PoiOptions();

    public Geo2AddressParam location(LatLng location) { this.location = location; return this; }
    /** Also list the POIs around, nearest first. */
    public Geo2AddressParam getPoi(boolean getPoi) { this.getPoi = getPoi; return this; }
    public void setPoiOptions(PoiOptions poiOptions) { this.poiOptions = poiOptions; }

    public static class PoiOptions {
        public int radius = 1000;
        public int pageIndex = 1;
        public int pageSize = 10;
        public String[] categorys;

        public void setRadius(int radius) { this.radius = radius; }
        public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setCategorys(String[] categorys) { this.categorys = categorys; }
        // No counterpart in the stand-in's data.
        public void setAddressFormat(String format) {}
        public void setPolicy(int policy) {}
    }
}
