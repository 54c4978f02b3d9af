// Stand-in for Tencent's search web service (needs a key and the network), answered by
// TencentSearch from its own small data set. Public fields are read by TencentSearch.
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
    public String address, region;

    public Address2GeoParam address(String address) { this.address = address; return this; }
    /** Only places whose address contains this text. */
    public Address2GeoParam region(String region) { this.region = region; return this; }
}
