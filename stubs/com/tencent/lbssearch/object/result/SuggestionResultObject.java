// Stand-in for Tencent's search web service (needs a key and the network): an answer computed by
// TencentSearch from its own small data set; public fields, so fastjson serialises it.
package com.tencent.lbssearch.object.result;

import java.util.List;

public class SuggestionResultObject {
    /** Matches in all pages. */
    public int count;
    /** The requested page. */
    public List<SearchResultObject.Poi> data;
}
