// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

public class DistrictChildrenParam {
    /** Parent district; null gives the top level. */
    public Integer id;

    public DistrictChildrenParam id(Integer id) { this.id = id; return this; }
}
