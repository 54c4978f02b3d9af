// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    public String keyword;
    public Boundary boundary;
    public String[] filter;
    public boolean orderby;
    public int pageIndex = 1;
    public int pageSize = 10;

    public SearchParam keyword(String keyword) { this.keyword = keyword; return this; }
    public SearchParam boundary(Boundary boundary) { this.boundary = boundary; return this; }
    /** Categories: a POI matches when its category contains one of them. */
    public SearchParam filter(String... filter) { this.filter = filter; return this; }
    /** Sort by distance from the boundary's centre, if it has one. */
    public SearchParam orderby(boolean orderby) { this.orderby = orderby; return this; }
    public SearchParam pageIndex(int pageIndex) { this.pageIndex = pageIndex; return this; }
    public SearchParam pageSize(int pageSize) { this.pageSize = pageSize; return this; }

    /** Where to search. autoExtend: search everywhere when nothing is found inside. */
    public abstract static class Boundary {
        public LatLng center;
        public boolean autoExtend;
    }

    public static class Rectangle extends Boundary {
        public LatLng leftBottom, rightTop;

        public Rectangle(LatLng leftBottom, LatLng rightTop) {
            this.leftBottom = leftBottom;
            this.rightTop = rightTop;
        }
    }

    /** Within r metres of point (default 1000). */
    public static class Nearby extends Boundary {
        public int r = 1000;

        public Nearby point(LatLng point) { center = point; return this; }
        public Nearby r(int r) { this.r = r; return this; }
        public Nearby autoExtend(boolean autoExtend) { this.autoExtend = autoExtend; return this; }
    }

    /** In the city named poi; center only orders the results. */
    public static class Region extends Boundary {
        public String poi;

        public Region center(LatLng center) { this.center = center; return this; }
        public Region poi(String city) { poi = city; return this; }
        public Region autoExtend(boolean autoExtend) { this.autoExtend = autoExtend; return this; }
    }
}
