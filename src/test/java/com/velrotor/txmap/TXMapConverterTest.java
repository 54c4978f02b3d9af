/*
 * Plain JUnit tests, without Robolectric, of the static converters in TXMapConverter. They map
 * integer codes to SDK enums, with a fallback for unknown codes. They turn JSON arrays into Java
 * arrays and lists, with null treated as empty. They build SDK objects from JSON, getting null or
 * empty results when a required field is missing, and round-trip a camera position.
 */
package com.velrotor.txmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import org.junit.Test;

public class TXMapConverterTest {

    @Test
    public void codesMapToTheirEnumsAndUnknownCodesToTheDefault() {
        // 1 maps to texture and 2 to ARGB, while an unknown -1 gives NONE. Road type 8, one past
        // ON_SIDE_ROAD_BELOW_BRIDGE at 7, falls back to DEF.
        assertEquals(PolylineOptions.ColorType.LINE_COLOR_TEXTURE, TXMapConverter.convertToColorType(1));
        assertEquals(PolylineOptions.ColorType.LINE_COLOR_ARGB, TXMapConverter.convertToColorType(2));
        assertEquals(PolylineOptions.ColorType.LINE_COLOR_NONE, TXMapConverter.convertToColorType(-1));
        assertEquals(DrivingParam.RoadType.ON_SIDE_ROAD_BELOW_BRIDGE, TXMapConverter.convertToDrivingRoadType(7));
        assertEquals(DrivingParam.RoadType.DEF, TXMapConverter.convertToDrivingRoadType(8));
        assertEquals(DrivingParam.Policy.TRIP, TXMapConverter.convertToDrivingPolicy(2));
        assertEquals(DrivingParam.Policy.LEAST_TIME, TXMapConverter.convertToDrivingPolicy(0));
        assertEquals(TransitParam.Policy.LEAST_WALKING, TXMapConverter.convertToTransitPolicy(2));
        assertEquals(TransitParam.Policy.LEAST_TIME, TXMapConverter.convertToTransitPolicy(3));
        // Preference codes [1, 9] map element by element, and an empty array gives null rather
        // than an empty array.
        assertArrayEquals(new DrivingParam.Preference[]{DrivingParam.Preference.LEAST_FEE, DrivingParam.Preference.REAL_TRAFFIC},
                TXMapConverter.convertToDrivingPreferences(JSON.parseArray("[1, 9]")));
        assertNull(TXMapConverter.convertToDrivingPreferences(new JSONArray()));
    }

    @Test
    public void arraysAndListsTreatNullAsEmpty() {
        // A null array gives an empty result. A null element becomes 0 in an int array but stays
        // null in a String array.
        assertArrayEquals(new int[0], TXMapConverter.toIntArray(null));
        assertArrayEquals(new int[]{3, 0}, TXMapConverter.toIntArray(JSON.parseArray("[3, null]")));
        assertArrayEquals(new String[]{"a", null}, TXMapConverter.toStringArray(JSON.parseArray("[\"a\", null]")));
        assertTrue(TXMapConverter.toIntList(null).isEmpty());
        assertEquals(2, TXMapConverter.toStringList(JSON.parseArray("[\"a\", \"b\"]")).size());
        assertTrue(TXMapConverter.convertToLatLngs(null).isEmpty());
    }

    @Test
    public void incompleteInputGivesNullOrDefaults() {
        // A marker without a position and a text without a "text" field give null. A segment
        // lacking "text" is dropped, so one of the two remains. Null regions and bounds give an
        // empty JSONObject.
        assertNull(TXMapConverter.convertToMarkerOptions(JSON.parseObject("{\"title\": \"no position\"}")));
        assertNull(TXMapConverter.convertToIndoorInfo(null));
        assertNull(TXMapConverter.convertToText(JSON.parseObject("{\"color\": 1}")));
        assertEquals(1, TXMapConverter.convertToSegmentTexts(JSON.parseArray(
                "[{\"startIndex\": 0, \"endIndex\": 1}, {\"startIndex\": 0, \"endIndex\": 1, \"text\": \"a\"}]")).size());
        assertEquals(new JSONObject(), TXMapConverter.convertVisibleRegion(null));
        assertEquals(new JSONObject(), TXMapConverter.convertLatLngBounds(null));

        // A tilt left out of the input reads back as 0, while target, zoom and bearing survive the
        // round trip.
        CameraPosition position = TXMapConverter.convertToCameraPosition(JSON.parseObject(
                "{\"target\": {\"latitude\": 39.9, \"longitude\": 116.4}, \"zoom\": 12, \"bearing\": 30}"));
        JSONObject json = TXMapConverter.convertCameraPosition(position);
        assertEquals(39.9, json.getJSONObject("target").getDoubleValue("latitude"), 1e-9);
        assertEquals(12f, json.getFloatValue("zoom"), 0);
        assertEquals(30f, json.getFloatValue("bearing"), 0);
        assertEquals(0f, json.getFloatValue("tilt"), 0);
    }
}
