/*
 * Exercises TXMapSearchModule: POI search and suggestion, districts, geocoding in both directions
 * and the four route planners. Each call must be answered exactly once through the main looper.
 * The titles, counts and codes expected here are what the module's answers must contain.
 */
package com.velrotor.txmap.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.txmap.UniHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TXMapSearchModuleTest {
    private final TXMapSearchModule module;

    /**
     * JUnit builds the test object anew for each test, so each test gets a fresh host and module.
     */
    public TXMapSearchModuleTest() throws Exception {
        module = new UniHost().module("TXMap-Search");
    }

    /**
     * Runs what was posted to the main looper, then requires exactly one answer. A missing or
     * second callback fails the test.
     */
    private static JSONObject answer(UniHost.JS js) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, js.data.size());
        return js.last();
    }

    /**
     * Collects POI titles in order, so assertions check order as well as content.
     */
    private static List<String> titles(JSONArray pois) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pois.size(); i++) {
            titles.add(pois.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Test
    public void searchPagesFiltersAndBoundsThePois() {
        UniHost.JS page = new UniHost.JS();
        // Pages count from 1. The keyword matches count = 3 POIs, and page 2 of size 2 holds only
        // the third, so one title comes back.
        module.search(JSON.parseObject("{\"keyword\": \"大学\", \"pageIndex\": 2, \"pageSize\": 2}"), page);
        JSONObject result = answer(page);
        assertEquals(0, result.getIntValue("code"));
        assertEquals(3, result.getJSONObject("data").getIntValue("count"));
        assertEquals(List.of("复旦大学"), titles(result.getJSONObject("data").getJSONArray("data")));

        UniHost.JS nearby = new UniHost.JS();
        // orderby is set, so the test fixes the order of the two results within the 2000 m circle,
        // not just which ones appear.
        module.search(JSON.parseObject("{\"keyword\": \"旅游\", \"orderby\": true, \"nearby\": {\"point\": {\"latitude\": 31.2397, \"longitude\": 121.4998}, \"radius\": 2000}}"), nearby);
        assertEquals(List.of("东方明珠", "外滩"), titles(answer(nearby).getJSONObject("data").getJSONArray("data")));

        UniHost.JS region = new UniHost.JS();
        // A region with a city narrows the same three keyword matches to the two in that city.
        module.search(JSON.parseObject("{\"keyword\": \"大学\", \"region\": {\"city\": \"北京\"}}"), region);
        assertEquals(List.of("北京大学", "清华大学"), titles(answer(region).getJSONObject("data").getJSONArray("data")));

        UniHost.JS rectangle = new UniHost.JS();
        // filter narrows the keyword's matches to the given category. The rectangle from (22, 113)
        // to (24, 114) then keeps the one match inside it.
        module.search(JSON.parseObject("{\"keyword\": \"旅游\", \"filter\": [\"公园\"], \"rectangle\": {\"leftBottom\": {\"latitude\": 22, \"longitude\": 113}, \"rightTop\": {\"latitude\": 24, \"longitude\": 114}}}"), rectangle);
        assertEquals(List.of("深圳湾公园"), titles(answer(rectangle).getJSONObject("data").getJSONArray("data")));

        UniHost.JS missing = new UniHost.JS();
        // An empty request has no keyword, so the single answer is code 348 with the text "keyword
        // missing".
        module.search(new JSONObject(), missing);
        assertEquals(348, answer(missing).getIntValue("code"));
        assertEquals("keyword missing", missing.last().getString("data"));
    }

    @Test
    public void suggestionKeepsToTheFixedRegion() {
        UniHost.JS js = new UniHost.JS();
        // With regionFix true, the region restricts the results, leaving only one of the keyword's
        // three matches.
        module.suggestion(JSON.parseObject("{\"keyword\": \"大学\", \"region\": \"上海\", \"regionFix\": true}"), js);
        assertEquals(List.of("复旦大学"), titles(answer(js).getJSONObject("data").getJSONArray("data")));
    }

    @Test
    public void districtsListChildrenAndSearch() {
        UniHost.JS list = new UniHost.JS();
        module.getDistrictList(list);
        // Three top-level districts are expected. Id 310000 lists children with a fullname, and an
        // unknown id such as 999999 gives code 363.
        assertEquals(3, answer(list).getJSONObject("data").getJSONArray("result").size());

        UniHost.JS children = new UniHost.JS();
        module.getDistrictChildren(JSON.parseObject("{\"id\": 310000}"), children);
        assertEquals("黄浦区", answer(children).getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("fullname"));

        UniHost.JS unknown = new UniHost.JS();
        module.getDistrictChildren(JSON.parseObject("{\"id\": 999999}"), unknown);
        assertEquals(363, answer(unknown).getIntValue("code"));

        UniHost.JS search = new UniHost.JS();
        module.getDistrictSearch(JSON.parseObject("{\"keyword\": \"浦东\"}"), search);
        assertEquals(310115, answer(search).getJSONObject("data").getJSONArray("result").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void geocodingBothWays() {
        UniHost.JS geo = new UniHost.JS();
        // address2geo returns one place, whose title is read straight from data. An address with
        // no match gives code 363, as an unknown district does.
        module.address2geo(JSON.parseObject("{\"address\": \"世纪大道\"}"), geo);
        assertEquals("东方明珠", answer(geo).getJSONObject("data").getString("title"));

        UniHost.JS none = new UniHost.JS();
        module.address2geo(JSON.parseObject("{\"address\": \"火星\"}"), none);
        assertEquals(363, answer(none).getIntValue("code"));

        UniHost.JS address = new UniHost.JS();
        // Reverse geocoding with getPoi and a 3000 m radius must return the full address string
        // and poiCount 2.
        module.geo2address(JSON.parseObject("{\"location\": {\"latitude\": 39.995, \"longitude\": 116.31}, \"getPoi\": true, \"poiOptions\": {\"radius\": 3000}}"), address);
        JSONObject data = answer(address).getJSONObject("data");
        assertEquals("北京市海淀区颐和园路5号", data.getString("address"));
        assertEquals(2, data.getIntValue("poiCount"));
    }

    @Test
    public void routePlansGoThroughTheWayPointsAtEachModesSpeed() {
        String trip = "\"from\": {\"latitude\": 39.9, \"longitude\": 116.4}, \"to\": {\"latitude\": 40.0, \"longitude\": 116.4}";
        UniHost.JS driving = new UniHost.JS();
        // The route runs from (39.9, 116.4) through (39.95, 116.45) to (40.0, 116.4). That is two
        // legs, each 0.05° in latitude and 0.05° in longitude and about 7005 m long, for 14010.93
        // m in total. The polyline holds these three points.
        module.getDrivingRoutePlan(JSON.parseObject("{" + trip + ", \"wayPoints\": [{\"latitude\": 39.95, \"longitude\": 116.45}], \"policy\": 1, \"preferences\": [2]}"), driving);
        JSONObject route = answer(driving).getJSONObject("data").getJSONArray("routes").getJSONObject(0);
        assertEquals(14010.93, route.getDoubleValue("distance"), 0.01);
        assertEquals(3, route.getJSONArray("polyline").size());

        // Only ratios are checked. Walking takes 3 times as long as bicycling, and bicycling 25/15
        // times as long as transit, so the three speeds stand at 1 : 3 : 5.
        double[] minutes = new double[3];
        UniHost.JS walking = new UniHost.JS();
        module.getWalkingRoutePlan(JSON.parseObject("{" + trip + "}"), walking);
        minutes[0] = answer(walking).getJSONObject("data").getJSONArray("routes").getJSONObject(0).getDoubleValue("duration");
        UniHost.JS bicycling = new UniHost.JS();
        module.getBicyclingRoutePlan(JSON.parseObject("{" + trip + "}"), bicycling);
        minutes[1] = answer(bicycling).getJSONObject("data").getJSONArray("routes").getJSONObject(0).getDoubleValue("duration");
        UniHost.JS transit = new UniHost.JS();
        module.getTransitRoutePlan(JSON.parseObject("{" + trip + ", \"policy\": 2}"), transit);
        minutes[2] = answer(transit).getJSONObject("data").getJSONArray("routes").getJSONObject(0).getDoubleValue("duration");
        assertEquals(minutes[0], minutes[1] * 3, 0.01);
        assertEquals(minutes[1], minutes[2] * 25 / 15, 0.01);

        UniHost.JS missing = new UniHost.JS();
        // A request without a to point is rejected with code 348, the same code as a missing
        // keyword.
        module.getWalkingRoutePlan(JSON.parseObject("{\"from\": {\"latitude\": 39.9, \"longitude\": 116.4}}"), missing);
        assertEquals(348, answer(missing).getIntValue("code"));
    }
}
