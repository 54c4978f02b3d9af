/*
 * Converts between fastjson objects and Tencent map and location-search SDK objects in both
 * directions. Map state such as camera position, bounds and visible region is turned into
 * JSONObjects, and incoming JSONObjects become marker and polyline options or request parameters
 * for search, suggestion, district, geocoding and route planning. Most converters start from a
 * default SDK object and apply only the keys that are present, so absent keys keep SDK defaults.
 * Small integer codes are mapped to SDK enums with a fallback value. The converters nest: polyline
 * conversion calls the point-list, colour-type, indoor and text converters, and text conversion
 * calls the segment-text converters.
 */
package com.velrotor.txmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.BicyclingParam;
import com.tencent.lbssearch.object.param.DistrictChildrenParam;
import com.tencent.lbssearch.object.param.DistrictSearchParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;
import com.velrotor.txmap.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so each call depends only on its argument and calls can
 * happen in any order.
 */
public class TXMapConverter {

    /**
     * Returns a zero-length array, never null, for null or empty input, so polyline colour setters
     * always receive an array. Elements are read with getIntValue, so a null element becomes 0;
     * [3, null, 5] gives {3, 0, 5}.
     */
    public static int[] toIntArray(JSONArray args) {
        if (args != null && args.size() > 0) {
            int[] values = new int[args.size()];
            for (int i = 0; i < args.size(); i++) {
                values[i] = args.getIntValue(i);
            }
            return values;
        }
        return new int[0];
    }

    /**
     * Works like toIntArray but reads elements with getString, so a number element 5 becomes "5"
     * and a null element stays null. Null or empty input gives a zero-length array; the POI
     * category list is built with it.
     */
    public static String[] toStringArray(JSONArray args) {
        if (args != null && args.size() > 0) {
            String[] values = new String[args.size()];
            for (int i = 0; i < args.size(); i++) {
                values[i] = args.getString(i);
            }
            return values;
        }
        return new String[0];
    }

    /**
     * Always returns a new mutable ArrayList, which is empty for null or empty input. Null
     * elements become 0 through getIntValue. The polyline dash pattern is built with it.
     */
    public static List<Integer> toIntList(JSONArray args) {
        List<Integer> result = new ArrayList<>();
        if (args != null && args.size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                result.add(args.getIntValue(i));
            }
        }
        return result;
    }

    /**
     * Same empty-input rule as toIntList, with elements read through getString, so numbers become
     * their text form.
     */
    public static List<String> toStringList(JSONArray args) {
        List<String> result = new ArrayList<>();
        if (args != null && args.size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                result.add(args.getString(i));
            }
        }
        return result;
    }

    // CameraPosition
    public static JSONObject convertCameraPosition(CameraPosition cameraPosition) {
        // The target goes through JSON.toJSON, so it becomes a nested object built from the
        // LatLng's properties, while zoom, tilt and bearing are stored as plain numbers. A null
        // position gives an empty object, not null, so the receiving side must allow for missing
        // keys. The keys match what convertToCameraPosition reads, so these four fields survive a
        // round trip.
        JSONObject args = new JSONObject();
        if (cameraPosition != null) {
            args.put("target", JSON.toJSON(cameraPosition.target));
            args.put("zoom", cameraPosition.zoom);
            args.put("tilt", cameraPosition.tilt);
            args.put("bearing", cameraPosition.bearing);
        }
        return args;
    }

    public static JSONObject convertLatLngBounds(LatLngBounds latLngBounds) {
        // Writes the four edges through the bounds getters; a null input gives an empty object.
        // The keys differ from what convertToLatLngBounds reads, because that method expects an
        // "include" point list, so this output cannot be passed back in unchanged.
        JSONObject args = new JSONObject();
        if (latLngBounds != null) {
            args.put("latNorth", latLngBounds.getLatNorth());
            args.put("latSouth", latLngBounds.getLatSouth());
            args.put("lonEast", latLngBounds.getLonEast());
            args.put("lonWest", latLngBounds.getLonWest());
        }
        return args;
    }

    public static JSONObject convertVisibleRegion(VisibleRegion visibleRegion) {
        // Each of the four corners becomes a nested object through JSON.toJSON, and the bounds
        // reuse convertLatLngBounds. A null region gives an empty object with none of these five
        // keys.
        JSONObject args = new JSONObject();
        if (visibleRegion != null) {
            args.put("nearLeft", JSON.toJSON(visibleRegion.nearLeft));
            args.put("nearRight", JSON.toJSON(visibleRegion.nearRight));
            args.put("farLeft", JSON.toJSON(visibleRegion.farLeft));
            args.put("farRight", JSON.toJSON(visibleRegion.farRight));
            args.put("latLngBounds", convertLatLngBounds(visibleRegion.latLngBounds));
        }
        return args;
    }

    public static CameraPosition convertToCameraPosition(JSONObject args) {
        // Sets only the keys that are present, so {"zoom":15} sets zoom to 15 and leaves target,
        // tilt and bearing at the builder defaults. Null args still reach build() with nothing
        // set. The "target" value must be an object that fastjson can map onto LatLng.
        CameraPosition.Builder builder = new CameraPosition.Builder();
        if (args != null) {
            // target 目标位置
            if (args.containsKey("target")) {
                builder.target(JSON.toJavaObject(args.getJSONObject("target"), LatLng.class));
            }
            // zoom 缩放级别
            if (args.containsKey("zoom")) {
                builder.zoom(args.getFloatValue("zoom"));
            }
            // tilt 倾斜角度
            if (args.containsKey("tilt")) {
                builder.tilt(args.getFloatValue("tilt"));
            }
            // bearing 旋转角度
            if (args.containsKey("bearing")) {
                builder.bearing(args.getFloatValue("bearing"));
            }
        }
        return builder.build();
    }

    public static LatLngBounds convertToLatLngBounds(JSONObject args) {
        // Takes the bounds only from the points under "include", which convertToLatLngs parses and
        // the builder then covers. For example, points (30,120) and (31,121) span latitudes 30 to
        // 31 and longitudes 120 to 121. With null args or no "include" key, build() runs with no
        // points, and the SDK decides the result.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (args != null) {
            if (args.containsKey("include")) {
                builder.include(convertToLatLngs(args.getJSONArray("include")));
            }
        }
        return builder.build();
    }

    // Marker
    public static IndoorInfo convertToIndoorInfo(JSONObject args) {
        // Returns null only for null args. Otherwise it always builds an IndoorInfo, even when
        // buildingId or floorName is missing, in which case getString passes null for that part.
        IndoorInfo indoorInfo = null;
        if (args != null) {
            indoorInfo = new IndoorInfo(args.getString("buildingId"), args.getString("floorName"));
        }
        return indoorInfo;
    }

    public static MarkerOptions convertToMarkerOptions(JSONObject args) {
        // Unlike the polyline converter, this returns null rather than an empty object when args
        // is null or has no "position", because MarkerOptions takes its position in the
        // constructor. Callers must check for null. Every other key is optional and is applied
        // only when present.
        MarkerOptions options = null;
        if (args != null && args.containsKey("position")) {
            options = new MarkerOptions(JSON.toJavaObject(args.getJSONObject("position"), LatLng.class));
            // icon marker 图标分为 3 种形式：
            // 1) 默认 marker 图标
            // 2) 默认 marker 带颜色
            // 3) 自定义 marker
            if (args.containsKey("icon")) {
                JSONObject iconArgs = args.getJSONObject("icon");
                // The icon source has a fixed priority: "image" wins over "color", and an icon
                // object with neither key falls back to the plain default marker. So {"image":...,
                // "color":30} uses the image and ignores 30. ConvertUtil.convertToBitmap decides
                // how the image string is turned into a bitmap.
                if (iconArgs.containsKey("image")) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(ConvertUtil.convertToBitmap(iconArgs.getString("image"))));
                } else if (iconArgs.containsKey("color")) {
                    // This colour is a float handed to defaultMarker, not an ARGB int like the
                    // polyline colours, so the two must not be mixed.
                    options.icon(BitmapDescriptorFactory.defaultMarker(iconArgs.getFloatValue("color")));
                } else {
                    options.icon(BitmapDescriptorFactory.defaultMarker());
                }
            }
            // anchor Marker 锚点
            if (args.containsKey("anchor")) {
                // Both anchor coordinates come from one nested object. A missing anchorU or
                // anchorV reads as 0 through getFloatValue, so {"anchorU":0.5} anchors at (0.5,
                // 0).
                JSONObject anchorArgs = args.getJSONObject("anchor");
                options.anchor(anchorArgs.getFloatValue("anchorU"), anchorArgs.getFloatValue("anchorV"));
            }
            // alpha Marker 图标的透明度
            if (args.containsKey("alpha")) {
                options.alpha(args.getFloatValue("alpha"));
            }
            // flat Marker 是否平贴地图
            if (args.containsKey("flat")) {
                options.flat(args.getBooleanValue("flat"));
            }
            // rotation Marker 的旋转角度
            if (args.containsKey("rotation")) {
                options.rotation(args.getFloatValue("rotation"));
            }
            // clockwise Marker 是否顺时针旋转
            if (args.containsKey("clockwise")) {
                options.clockwise(args.getBooleanValue("clockwise"));
            }
            // level Marker 的显示级别
            if (args.containsKey("level")) {
                options.level(args.getIntValue("level"));
            }
            // zIndex Marker 的绘制顺序
            if (args.containsKey("zIndex")) {
                options.zIndex(args.getIntValue("zIndex"));
            }
            // visible Marker 是否可见
            if (args.containsKey("visible")) {
                options.visible(args.getBooleanValue("visible"));
            }
            // draggable Marker 是否可拖拽
            if (args.containsKey("draggable")) {
                options.draggable(args.getBooleanValue("draggable"));
            }
            // fastLoad 是否快速加载到地图上
            if (args.containsKey("fastLoad")) {
                options.fastLoad(args.getBooleanValue("fastLoad"));
            }
            // infoWindowEnable 是否开启 infoWindow
            if (args.containsKey("infoWindowEnable")) {
                options.infoWindowEnable(args.getBooleanValue("infoWindowEnable"));
            }
            // infoWindowAnchor infoWindow 的锚点
            if (args.containsKey("infoWindowAnchor")) {
                // Follows the same rule as the marker anchor: each missing coordinate becomes 0.
                JSONObject infoWindowAnchorArgs = args.getJSONObject("infoWindowAnchor");
                options.infoWindowAnchor(infoWindowAnchorArgs.getFloatValue("anchorU"), infoWindowAnchorArgs.getFloatValue("anchorV"));
            }
            // infoWindowOffset infoWindow 的偏移
            if (args.containsKey("infoWindowOffset")) {
                // The offsets are read as ints, so a fractional value such as 2.7 is cast to an
                // integer before reaching the SDK. A missing axis becomes 0.
                JSONObject infoWindowOffsetArgs = args.getJSONObject("infoWindowOffset");
                options.infoWindowOffset(infoWindowOffsetArgs.getIntValue("offsetX"), infoWindowOffsetArgs.getIntValue("offsetY"));
            }
            // viewInfoWindow
            if (args.containsKey("viewInfoWindow")) {
                options.viewInfoWindow(args.getBooleanValue("viewInfoWindow"));
            }
            // title 信息窗口的标题
            if (args.containsKey("title")) {
                options.title(args.getString("title"));
            }
            // snippet 信息窗口的简要描述
            if (args.containsKey("snippet")) {
                options.snippet(args.getString("snippet"));
            }
            // contentDescription 图标的内容描述
            if (args.containsKey("contentDescription")) {
                options.contentDescription(args.getString("contentDescription"));
            }
            // indoorInfo 室内地图信息
            if (args.containsKey("indoorInfo")) {
                // If the key holds a JSON null, getJSONObject returns null and convertToIndoorInfo
                // returns null, so the check leaves the marker without indoor info instead of
                // passing null.
                IndoorInfo indoorInfo = convertToIndoorInfo(args.getJSONObject("indoorInfo"));
                if (indoorInfo != null) {
                    options.indoorInfo(indoorInfo);
                }
            }
            // tag 附加对象
            if (args.containsKey("tag")) {
                // Passes the value exactly as fastjson parsed it, so the tag may be a JSONObject,
                // JSONArray, String, number or Boolean, depending on the input.
                options.tag(args.get("tag"));
            }
        }
        return options;
    }

    // Polyline
    public static List<LatLng> convertToLatLngs(JSONArray args) {
        // Each element must be a JSON object that fastjson can map to LatLng. The result is always
        // a new list, which is empty for null or empty input. Bounds building and polyline
        // vertices both use it.
        List<LatLng> latLngs = new ArrayList<>();
        if (args != null && args.size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                latLngs.add(JSON.toJavaObject(args.getJSONObject(i), LatLng.class));
            }
        }
        return latLngs;
    }

    public static PolylineOptions.ColorType convertToColorType(int colorType) {
        // Maps 1 to texture and 2 to ARGB. Every other code, including 0, negatives and 3, falls
        // to LINE_COLOR_NONE.
        if (colorType == 1) {
            return PolylineOptions.ColorType.LINE_COLOR_TEXTURE;
        } else if (colorType == 2) {
            return PolylineOptions.ColorType.LINE_COLOR_ARGB;
        }
        return PolylineOptions.ColorType.LINE_COLOR_NONE;
    }

    public static PolylineOptions.SegmentText convertToSegmentText(JSONObject args) {
        PolylineOptions.SegmentText segmentText = null;
        // All three keys must be present, or the method returns null instead of a partial segment.
        // For example, {"startIndex":0,"text":"A"} gives null because endIndex is missing.
        if (args != null && args.containsKey("startIndex") && args.containsKey("endIndex") && args.containsKey("text")) {
            segmentText = new PolylineOptions.SegmentText(
                    args.getIntValue("startIndex"),
                    args.getIntValue("endIndex"),
                    args.getString("text")
            );
        }
        return segmentText;
    }

    public static List<PolylineOptions.SegmentText> convertToSegmentTexts(JSONArray args) {
        // Skips entries that convertToSegmentText rejects, so the result can be shorter than the
        // input and the kept items are no longer at their input positions.
        List<PolylineOptions.SegmentText> segmentTexts = new ArrayList<>();
        if (args != null && args.size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                PolylineOptions.SegmentText segmentText = convertToSegmentText(args.getJSONObject(i));
                if (segmentText != null) {
                    segmentTexts.add(segmentText);
                }
            }
        }
        return segmentTexts;
    }

    public static PolylineOptions.Text convertToText(JSONObject args) {
        PolylineOptions.Text text = null;
        // Returns null when "segmentTexts" is absent. If the key holds an empty or null array, the
        // builder still gets an empty list, because convertToSegmentTexts never returns null. The
        // style keys are applied only after the builder exists.
        if (args != null && args.containsKey("segmentTexts")) {
            PolylineOptions.Text.Builder builder = new PolylineOptions.Text.Builder(convertToSegmentTexts(args.getJSONArray("segmentTexts")));
            // color 文字颜色
            if (args.containsKey("color")) {
                builder.color(args.getIntValue("color"));
            }
            // strokeColor 文字描边颜色
            if (args.containsKey("strokeColor")) {
                builder.strokeColor(args.getIntValue("strokeColor"));
            }
            // size 文字大小
            if (args.containsKey("size")) {
                builder.size(args.getIntValue("size"));
            }
            // priority 文字优先级, 1 为 HIGH, 其他为 NORMAL
            if (args.containsKey("priority")) {
                builder.priority(args.getIntValue("priority") == 1 ? PolylineOptions.TextPriority.HIGH : PolylineOptions.TextPriority.NORMAL);
            }
            text = builder.build();
        }
        return text;
    }

    public static PolylineOptions convertToPolylineOptions(JSONObject args) {
        // Always returns an options object, even for null args, so a caller with no input gets
        // default options with no vertices.
        PolylineOptions options = new PolylineOptions();
        if (args != null) {
            // latLngs 折线的顶点列表
            if (args.containsKey("latLngs")) {
                options.latLngs(convertToLatLngs(args.getJSONArray("latLngs")));
            }
            // width 折线的宽度
            if (args.containsKey("width")) {
                options.width(args.getFloatValue("width"));
            }
            // borderWidth 折线的边框宽度
            if (args.containsKey("borderWidth")) {
                options.borderWidth(args.getFloatValue("borderWidth"));
            }
            // colorType 颜色类型
            if (args.containsKey("colorType")) {
                // Passes through convertToColorType, so an unknown code quietly becomes
                // LINE_COLOR_NONE instead of failing.
                options.colorType(convertToColorType(args.getIntValue("colorType")));
            }
            // color 折线的颜色
            if (args.containsKey("color")) {
                options.color(args.getIntValue("color"));
            }
            // colors 折线分段的颜色及对应顶点索引
            if (args.containsKey("colors")) {
                JSONObject colorsArgs = args.getJSONObject("colors");
                // The colours and the vertex indexes come from one nested object as two parallel
                // arrays. A missing array becomes zero-length through toIntArray, and the two
                // lengths are not compared here.
                options.colors(toIntArray(colorsArgs.getJSONArray("colors")), toIntArray(colorsArgs.getJSONArray("indexes")));
            }
            // borderColor 折线的边框颜色
            if (args.containsKey("borderColor")) {
                options.borderColor(args.getIntValue("borderColor"));
            }
            // borderColors 折线边框的分段颜色
            if (args.containsKey("borderColors")) {
                options.borderColors(toIntArray(args.getJSONArray("borderColors")));
            }
            // eraseColor 擦除颜色
            if (args.containsKey("eraseColor")) {
                options.eraseColor(args.getIntValue("eraseColor"));
            }
            // zIndex 折线的叠加顺序
            if (args.containsKey("zIndex")) {
                options.zIndex(args.getIntValue("zIndex"));
            }
            // indoorInfo 室内地图信息
            if (args.containsKey("indoorInfo")) {
                options.indoorInfo(convertToIndoorInfo(args.getJSONObject("indoorInfo")));
            }
            // visible 折线是否可见
            if (args.containsKey("visible")) {
                options.visible(args.getBooleanValue("visible"));
            }
            // arrow 是否需要箭头
            if (args.containsKey("arrow")) {
                options.arrow(args.getBooleanValue("arrow"));
            }
            // alpha 透明度
            if (args.containsKey("alpha")) {
                options.alpha(args.getFloatValue("alpha"));
            }
            // lineCap 线段端点形态
            if (args.containsKey("lineCap")) {
                // lineCap is read as a boolean flag, so any numeric style code sent for it goes
                // through getBooleanValue instead of being used as a number.
                options.lineCap(args.getBooleanValue("lineCap"));
            }
            // lineType 线段样式
            if (args.containsKey("lineType")) {
                options.lineType(args.getIntValue("lineType"));
            }
            // colorTexture 纹理对象
            if (args.containsKey("colorTexture")) {
                JSONObject colorTextureArgs = args.getJSONObject("colorTexture");
                // Uses the same priority as the marker icon: first an "image" bitmap, then a float
                // hue through defaultMarker, and then the plain default marker bitmap.
                if (colorTextureArgs.containsKey("image")) {
                    options.colorTexture(BitmapDescriptorFactory.fromBitmap(ConvertUtil.convertToBitmap(colorTextureArgs.getString("image"))));
                } else if (colorTextureArgs.containsKey("color")) {
                    options.colorTexture(BitmapDescriptorFactory.defaultMarker(colorTextureArgs.getFloatValue("color")));
                } else {
                    options.colorTexture(BitmapDescriptorFactory.defaultMarker());
                }
            }
            // road 线段是否吸附道路
            if (args.containsKey("road")) {
                options.road(args.getBooleanValue("road"));
            }
            // level 折线显示级别
            if (args.containsKey("level")) {
                options.level(args.getIntValue("level"));
            }
            // arrowTexture 箭头纹理对象
            if (args.containsKey("arrowTexture")) {
                // Arrow textures follow the same image, then colour, then default order as
                // colorTexture.
                JSONObject arrowTextureArgs = args.getJSONObject("arrowTexture");
                if (arrowTextureArgs.containsKey("image")) {
                    options.arrowTexture(BitmapDescriptorFactory.fromBitmap(ConvertUtil.convertToBitmap(arrowTextureArgs.getString("image"))));
                } else if (arrowTextureArgs.containsKey("color")) {
                    options.arrowTexture(BitmapDescriptorFactory.defaultMarker(arrowTextureArgs.getFloatValue("color")));
                } else {
                    options.arrowTexture(BitmapDescriptorFactory.defaultMarker());
                }
            }
            // arrowSpacing 箭头之间的间隔
            if (args.containsKey("arrowSpacing")) {
                options.arrowSpacing(args.getIntValue("arrowSpacing"));
            }
            // clickable 是否可点击
            if (args.containsKey("clickable")) {
                options.clickable(args.getBooleanValue("clickable"));
            }
            // pattern 正常绘制和跳绘的模板
            if (args.containsKey("pattern")) {
                options.pattern(toIntList(args.getJSONArray("pattern")));
            }
            // text 折线上的文字
            if (args.containsKey("text")) {
                // A text object without "segmentTexts" makes convertToText return null, and this
                // check then leaves the polyline without text.
                PolylineOptions.Text text = convertToText(args.getJSONObject("text"));
                if (text != null) {
                    options.text(text);
                }
            }
        }
        return options;
    }

    public static SearchParam convertToSearchParam(JSONObject args) {
        // The keyword is set whether or not the key exists, so a missing keyword reaches
        // SearchParam as null from getString.
        SearchParam param = new SearchParam();
        if (args != null) {
            param.keyword(args.getString("keyword"));
            // rectangle 矩形
            if (args.containsKey("rectangle")) {
                // Both corner objects are required to form the rectangle. The boundary keys are
                // checked in the order rectangle, nearby, region, and each one that is present is
                // passed to boundary; when several are given, SearchParam decides which one takes
                // effect.
                JSONObject rectangleArgs = args.getJSONObject("rectangle");
                LatLng leftBottom = JSON.toJavaObject(rectangleArgs.getJSONObject("leftBottom"), LatLng.class);
                LatLng rightTop = JSON.toJavaObject(rectangleArgs.getJSONObject("rightTop"), LatLng.class);
                param.boundary(new SearchParam.Rectangle(leftBottom, rightTop));
            }
            // nearby 附近
            if (args.containsKey("nearby")) {
                JSONObject nearbyArgs = args.getJSONObject("nearby");
                SearchParam.Nearby nearby = new SearchParam.Nearby();
                if (nearbyArgs.containsKey("point")) {
                    nearby.point(JSON.toJavaObject(nearbyArgs.getJSONObject("point"), LatLng.class));
                }
                if (nearbyArgs.containsKey("radius")) {
                    // The JSON key "radius" feeds the r setter, and a missing radius leaves the
                    // Nearby default.
                    nearby.r(nearbyArgs.getIntValue("radius"));
                }
                if (nearbyArgs.containsKey("autoExtend")) {
                    nearby.autoExtend(nearbyArgs.getBooleanValue("autoExtend"));
                }
                param.boundary(nearby);
            }
            // region 区域
            if (args.containsKey("region")) {
                JSONObject regionArgs = args.getJSONObject("region");
                SearchParam.Region region = new SearchParam.Region();
                if (regionArgs.containsKey("center")) {
                    region.center(JSON.toJavaObject(regionArgs.getJSONObject("center"), LatLng.class));
                }
                if (regionArgs.containsKey("city")) {
                    // The "city" value is passed to the poi setter of the region.
                    region.poi(regionArgs.getString("city"));
                }
                if (regionArgs.containsKey("autoExtend")) {
                    region.autoExtend(regionArgs.getBooleanValue("autoExtend"));
                }
                param.boundary(region);
            }
            if (args.containsKey("filter")) {
                // toArray(new String[0]) needs every element to already be a String; a number
                // element makes it throw ArrayStoreException. This differs from toStringArray,
                // which would convert the number.
                param.filter(args.getJSONArray("filter").toArray(new String[0]));
            }
            if (args.containsKey("orderby")) {
                param.orderby(args.getBooleanValue("orderby"));
            }
            if (args.containsKey("pageIndex")) {
                param.pageIndex(args.getIntValue("pageIndex"));
            }
            if (args.containsKey("pageSize")) {
                param.pageSize(args.getIntValue("pageSize"));
            }
        }
        return param;
    }

    public static SuggestionParam convertToSuggestionParam(JSONObject args) {
        // Every key is optional, so null args give an empty SuggestionParam with SDK defaults.
        SuggestionParam param = new SuggestionParam();
        if (args != null) {
            if (args.containsKey("keyword")) {
                param.keyword(args.getString("keyword"));
            }
            if (args.containsKey("region")) {
                param.region(args.getString("region"));
            }
            if (args.containsKey("regionFix")) {
                param.regionFix(args.getBoolean("regionFix"));
            }
            if (args.containsKey("location")) {
                param.location(JSON.toJavaObject(args.getJSONObject("location"), LatLng.class));
            }
            if (args.containsKey("isGetSubPois")) {
                param.getSubPois(args.getBoolean("isGetSubPois"));
            }
            if (args.containsKey("policy")) {
                // Maps policy codes 1 to O2O, 10 to TRIP_START and 11 to TRIP_END; any other
                // value, such as 2, selects DEF.
                if (args.getIntValue("policy") == 1) {
                    param.policy(SuggestionParam.Policy.O2O);
                } else if (args.getIntValue("policy") == 10) {
                    param.policy(SuggestionParam.Policy.TRIP_START);
                } else if (args.getIntValue("policy") == 11) {
                    param.policy(SuggestionParam.Policy.TRIP_END);
                } else {
                    param.policy(SuggestionParam.Policy.DEF);
                }
            }
            if (args.containsKey("filter")) {
                param.filter(args.getString("filter"));
            }
            if (args.containsKey("addressFormat")) {
                // Only "short" matches, in any letter case, so "SHORT" works. Any other value
                // leaves the SDK's default address format.
                if (args.getString("addressFormat").equalsIgnoreCase("short")) {
                    param.addressFormat(SuggestionParam.AddressFormat.SHORT);
                }
            }
            if (args.containsKey("pageIndex")) {
                param.pageIndex(args.getIntValue("pageIndex"));
            }
            if (args.containsKey("pageSize")) {
                param.pageSize(args.getIntValue("pageSize"));
            }
        }
        return param;
    }

    public static DistrictChildrenParam convertToDistrictChildrenParam(JSONObject args) {
        // The district id is read with getInteger, which is the boxed form, and is set only when
        // the key exists.
        DistrictChildrenParam param = new DistrictChildrenParam();
        if (args != null) {
            if (args.containsKey("id")) {
                param.id(args.getInteger("id"));
            }
        }
        return param;
    }

    public static DistrictSearchParam convertToDistrictSearchParam(JSONObject args) {
        DistrictSearchParam param = new DistrictSearchParam();
        if (args != null) {
            if (args.containsKey("keyword")) {
                param.keyword(args.getString("keyword"));
            }
        }
        return param;
    }

    public static Address2GeoParam convertToAddress2GeoParam(JSONObject args) {
        Address2GeoParam param = new Address2GeoParam();
        if (args != null) {
            if (args.containsKey("address")) {
                param.address(args.getString("address"));
            }
            if (args.containsKey("region")) {
                param.region(args.getString("region"));
            }
        }
        return param;
    }

    public static Geo2AddressParam.PoiOptions convertToPoiOptions(JSONObject args) {
        // Each key maps to one setter. "categorys" goes through toStringArray, so a key holding a
        // JSON null sets a zero-length array.
        Geo2AddressParam.PoiOptions poi = new Geo2AddressParam.PoiOptions();
        if (args != null) {
            if (args.containsKey("addressFormat")) {
                poi.setAddressFormat(args.getString("addressFormat"));
            }
            if (args.containsKey("radius")) {
                poi.setRadius(args.getIntValue("radius"));
            }
            if (args.containsKey("pageSize")) {
                poi.setPageSize(args.getIntValue("pageSize"));
            }
            if (args.containsKey("pageIndex")) {
                poi.setPageIndex(args.getIntValue("pageIndex"));
            }
            if (args.containsKey("policy")) {
                poi.setPolicy(args.getIntValue("policy"));
            }
            if (args.containsKey("categorys")) {
                poi.setCategorys(toStringArray(args.getJSONArray("categorys")));
            }
        }
        return poi;
    }

    public static Geo2AddressParam convertToGeo2AddressParam(JSONObject args) {
        // getPoi and poiOptions are independent. Options are attached whenever the key exists,
        // even if getPoi is false or absent.
        Geo2AddressParam param = new Geo2AddressParam();
        if (args != null) {
            if (args.containsKey("location")) {
                param.location(JSON.toJavaObject(args.getJSONObject("location"), LatLng.class));
            }
            if (args.containsKey("getPoi")) {
                param.getPoi(args.getBooleanValue("getPoi"));
            }
            if (args.containsKey("poiOptions")) {
                param.setPoiOptions(convertToPoiOptions(args.getJSONObject("poiOptions")));
            }
        }
        return param;
    }

    public static DrivingParam.RoadType convertToDrivingRoadType(int type) {
        // Codes 1 to 7 map to bridge and road-side variants; any other code, such as 0 or 8, gives
        // DEF.
        if (type == 1) {
            return DrivingParam.RoadType.ABOVE_BRIDGE;
        } else if (type == 2) {
            return DrivingParam.RoadType.BELOW_BRIDGE;
        } else if (type == 3) {
            return DrivingParam.RoadType.ON_MAIN_ROAD;
        } else if (type == 4) {
            return DrivingParam.RoadType.ON_SIDE_ROAD;
        } else if (type == 5) {
            return DrivingParam.RoadType.OPPOSITE_SIDE;
        } else if (type == 6) {
            return DrivingParam.RoadType.ON_MAIN_ROAD_BELOW_BRIDGE;
        } else if (type == 7) {
            return DrivingParam.RoadType.ON_SIDE_ROAD_BELOW_BRIDGE;
        }
        return DrivingParam.RoadType.DEF;
    }

    public static DrivingParam.Policy convertToDrivingPolicy(int policy) {
        // Maps 1 to PICKUP and 2 to TRIP, with every other value falling back to LEAST_TIME.
        if (policy == 1) {
            return DrivingParam.Policy.PICKUP;
        } else if (policy == 2) {
            return DrivingParam.Policy.TRIP;
        }
        return DrivingParam.Policy.LEAST_TIME;
    }

    public static DrivingParam.Preference convertToDrivingPreference(int preference) {
        // Maps 1 to LEAST_FEE, 2 to AVOID_HIGHWAY and 3 to NAV_POINT_FIRST; any other value
        // becomes REAL_TRAFFIC.
        if (preference == 1) {
            return DrivingParam.Preference.LEAST_FEE;
        } else if (preference == 2) {
            return DrivingParam.Preference.AVOID_HIGHWAY;
        } else if (preference == 3) {
            return DrivingParam.Preference.NAV_POINT_FIRST;
        }
        return DrivingParam.Preference.REAL_TRAFFIC;
    }

    public static DrivingParam.Preference[] convertToDrivingPreferences(JSONArray preferences) {
        // Unlike the other array helpers, this returns null for null or empty input.
        // convertToDrivingParam passes that null directly as the preference argument.
        if (preferences != null && preferences.size() > 0) {
            DrivingParam.Preference[] values = new DrivingParam.Preference[preferences.size()];
            for (int i = 0; i < preferences.size(); i++) {
                values[i] = convertToDrivingPreference(preferences.getIntValue(i));
            }
            return values;
        }
        return null;
    }

    public static DrivingParam convertToDrivingParam(JSONObject args) {
        DrivingParam param = new DrivingParam();
        if (args != null) {
            if (args.containsKey("from")) {
                param.from(JSON.toJavaObject(args.getJSONObject("from"), LatLng.class));
            }
            if (args.containsKey("to")) {
                param.to(JSON.toJavaObject(args.getJSONObject("to"), LatLng.class));
            }
            if (args.containsKey("accuracy")) {
                param.accuracy(args.getIntValue("accuracy"));
            }
            if (args.containsKey("wayPoints")) {
                // Way points are added one by one in array order, and each must be an object that
                // fastjson can map to LatLng. An empty array adds none.
                JSONArray wayPoints = args.getJSONArray("wayPoints");
                if (wayPoints != null && wayPoints.size() > 0) {
                    for (int i = 0; i < wayPoints.size(); i++) {
                        param.addWayPoint(JSON.toJavaObject(wayPoints.getJSONObject(i), LatLng.class));
                    }
                }
            }
            if (args.containsKey("fromPOI")) {
                param.fromPOI(args.getString("fromPOI"));
            }
            if (args.containsKey("toPOI")) {
                param.toPOI(args.getString("toPOI"));
            }
            if (args.containsKey("fromTravel")) {
                // fastjson maps the nested object onto DrivingParam.Travel, so its keys must match
                // that class's properties.
                param.fromTravel(JSON.toJavaObject(args.getJSONObject("fromTravel"), DrivingParam.Travel.class));
            }
            if (args.containsKey("heading")) {
                param.heading(args.getIntValue("heading"));
            }
            if (args.containsKey("policy")) {
                // Preferences are applied only together with a policy, so "preferences" without
                // "policy" is ignored. With policy 1 and preferences [2], the call is
                // policy(PICKUP, {AVOID_HIGHWAY}); with no preferences, the second argument is
                // null.
                param.policy(convertToDrivingPolicy(args.getIntValue("policy")), convertToDrivingPreferences(args.getJSONArray("preferences")));
            }
            if (args.containsKey("roadType")) {
                param.roadType(convertToDrivingRoadType(args.getIntValue("roadType")));
            }
            if (args.containsKey("speed")) {
                param.speed(args.getIntValue("speed"));
            }
        }
        return param;
    }

    public static WalkingParam convertToWalkingParam(JSONObject args) {
        // Walking requests carry only the two endpoints, and a missing key leaves that endpoint
        // unset.
        WalkingParam param = new WalkingParam();
        if (args != null) {
            if (args.containsKey("from")) {
                param.from(JSON.toJavaObject(args.getJSONObject("from"), LatLng.class));
            }
            if (args.containsKey("to")) {
                param.to(JSON.toJavaObject(args.getJSONObject("to"), LatLng.class));
            }
        }
        return param;
    }

    public static BicyclingParam convertToBicyclingParam(JSONObject args) {
        // Bicycling uses the same endpoint-only mapping as walking.
        BicyclingParam param = new BicyclingParam();
        if (args != null) {
            if (args.containsKey("from")) {
                param.from(JSON.toJavaObject(args.getJSONObject("from"), LatLng.class));
            }
            if (args.containsKey("to")) {
                param.to(JSON.toJavaObject(args.getJSONObject("to"), LatLng.class));
            }
        }
        return param;
    }

    public static TransitParam.Policy convertToTransitPolicy(int policy) {
        // Maps 1 to LEAST_TRANSFER and 2 to LEAST_WALKING; any other value becomes LEAST_TIME.
        if (policy == 1) {
            return TransitParam.Policy.LEAST_TRANSFER;
        } else if (policy == 2) {
            return TransitParam.Policy.LEAST_WALKING;
        }
        return TransitParam.Policy.LEAST_TIME;
    }

    public static TransitParam convertToTransitParam(JSONObject args) {
        TransitParam param = new TransitParam();
        if (args != null) {
            if (args.containsKey("from")) {
                param.from(JSON.toJavaObject(args.getJSONObject("from"), LatLng.class));
            }
            if (args.containsKey("to")) {
                param.to(JSON.toJavaObject(args.getJSONObject("to"), LatLng.class));
            }
            if (args.containsKey("departureTime")) {
                // departureTime is read as a long and passed unchanged, so its unit must be the
                // one TransitParam expects. A missing policy key leaves both policy and preference
                // at the SDK defaults.
                param.departureTime(args.getLongValue("departureTime"));
            }
            if (args.containsKey("policy")) {
                // 首选项固定为 NO_SUBWAY
                param.policy(convertToTransitPolicy(args.getIntValue("policy")), TransitParam.Preference.NO_SUBWAY);
            }
        }
        return param;
    }

}
