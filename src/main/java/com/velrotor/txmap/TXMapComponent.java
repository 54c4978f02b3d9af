/*
 * Exposes a Tencent map as a uni-app native component whose JavaScript-callable methods drive the
 * map and its search service. The host view (TXMapView) owns the map, its search client, markers,
 * polylines, clustering and marker animation, and this class mostly forwards calls to it. Most map
 * calls first fetch the map from the host view and silently do nothing when it is null. Camera
 * control takes two steps: a builder method stores a pending CameraUpdate in a shared field, and a
 * later moveCamera or animateCamera applies it. Search methods convert the JS parameter object,
 * send the request, and report both success and failure through one JS callback as a code plus a
 * payload.
 */
package com.velrotor.txmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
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
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.BicyclingResultObject;
import com.tencent.lbssearch.object.result.DistrictResultObject;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorLevel;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.RestrictBoundsFitMode;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;
import com.velrotor.txmap.util.CallbackUtil;
import com.velrotor.txmap.util.ConvertUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.List;

public class TXMapComponent extends UniComponent<TXMapView> {

    /**
     * Pending camera change shared by every builder method below and read by moveCamera and
     * animateCamera. It is null until the first builder call, and each builder call replaces the
     * previous value. Applying it does not clear it, so calling moveCamera twice reapplies the
     * same update.
     */
    private CameraUpdate mCameraUpdate = null;


    public TXMapComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    public TXMapView initComponentHostView(Context context) {
        // The view is created once per component, and every later call reaches it through
        // getHostView().
        TXMapView mapView = new TXMapView(context);
        // MATCH_PARENT in both directions makes the map fill whatever frame the uni-app layout
        // gives the component.
        mapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapView;
    }


    /*****************************
     * 自定义方法
     *****************************/

    @UniJSMethod
    public void setEventCallback(UniJSCallback callback) {
        // The callback goes straight to the host view; this component keeps no copy of it.
        getHostView().setEventCallback(callback);
    }


    /*****************************
     *  地图导航配置
     *****************************/

    /**
     * 设置地图类型
     *
     * @param mapType 地图类型
     */
    @UniJSMethod
    public void setMapType(int mapType) {
        // The same guard appears in most setters: when the map is not available the setting is
        // dropped, and JS is not told.
        TencentMap map = getHostView().getMap();
        if (map != null) {
            map.setMapType(mapType);
        }
    }

    /**
     * 设置交通状况图层是否展示。
     *
     * @param enabled true: 交通状况图层展示, false: 交通状况图层不展示。
     */
    @UniJSMethod
    public void setTrafficEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    /**
     * 设置是否显示室内图。
     *
     * @param enabled true：显示室内图 false：隐藏室内图
     */
    @UniJSMethod
    public void setIndoorEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            map.setIndoorEnabled(enabled);
        }
    }

    /**
     * 设置建筑物3D效果的显示。
     *
     * @param enable true：显示3D效果 false：不显示
     */
    @UniJSMethod
    public void setBuildingEnable(boolean enable) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            map.setBuilding3dEffectEnable(enable);
        }
    }

    /**
     * 按经纬度和缩放级别移动相机。
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param zoom      缩放级别
     */
    @UniJSMethod
    public void moveCameraTo(double latitude, double longitude, float zoom) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            // Moves at once and does not touch mCameraUpdate, so any update prepared by a builder
            // method stays pending.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 设置地图层级切换控件（楼层切换控件）是否显示。
     *
     * @param enabled true: 显示地图层级切换控件, false: 不显示。
     */
    @UniJSMethod
    public void setIndoorLevelPickerEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            map.getUiSettings().setIndoorLevelPickerEnabled(enabled);
        }
    }

    @UniJSMethod
    public void getActivedIndoorFloorNames(UniJSCallback callback) {
        TencentMap map = getHostView().getMap();
        // Stays null when the map is unavailable, so JS then receives null rather than an empty
        // array.
        String[] arrays = null;
        if (map != null) {
            arrays = map.getActivedIndoorFloorNames();
        }
        if (callback != null) {
            callback.invoke(arrays);
        }
    }

    @UniJSMethod
    public void getIndoorFloorId(UniJSCallback callback) {
        // -1 is what JS receives when there is no map. Otherwise the value comes from the SDK,
        // boxed so it can be passed to invoke as an object.
        Integer id = -1;
        TencentMap map = getHostView().getMap();
        if (map != null) {
            id = map.getIndoorFloorId();
        }

        if (callback != null) {
            callback.invoke(id);
        }
    }

    /**
     * 设置某个室内建筑某层的展示。
     *
     * @param id 建筑物id
     * @param index 层 index
     */
    @UniJSMethod
    public void setIndoorFloor(String id, String index) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            // Both the building id and the level index are passed as strings, exactly as received
            // from JS.
            map.setIndoorFloor(id, index);
        }
    }

    /**
     * Takes only a level index, with no building id. setIndoorFloor names the building explicitly.
     * The bridge keys methods by name, so this one has its own.
     */
    @UniJSMethod
    public void setIndoorFloorIndex(int index) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            // This overload names no building, so the SDK's own choice of building decides which
            // floor changes.
            map.setIndoorFloor(index);
        }
    }

    @UniJSMethod
    public void setOnIndoorStateChangeListener(JSCallback jsCallback) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            // The listener is built in place, and jsCallback is captured so every later indoor
            // event reaches the same JS function. If the map is missing, nothing is registered and
            // JS gets no error.
            map.setOnIndoorStateChangeListener(new TencentMap.OnIndoorStateChangeListener() {
                @Override
                public boolean onIndoorLevelActivated(IndoorBuilding building) {
                    // The JS key below keeps this getter's spelling, so JS code must read
                    // "buidlingId" exactly.
                    String buidlingId = building.getBuidlingId();
                    String buildingName = building.getBuildingName();
                    int activeLevelIndex = building.getActiveLevelIndex();
                    List<String> levels = new ArrayList<>();
                    // A null level list from the SDK becomes an empty list, so JS always receives
                    // an array of level names. For example, levels B1 and F1 arrive as
                    // ["B1","F1"].
                    if (building.getLevels() != null) {
                        for(IndoorLevel level : building.getLevels()) {
                            levels.add(level.getName());
                        }
                    }
                    LatLng buildingLatLng = building.getBuildingLatLng();

                    JSONObject data = new JSONObject();
                    data.put("buidlingId", buidlingId);
                    data.put("buildingName", buildingName);
                    data.put("activeLevelIndex", activeLevelIndex);
                    data.put("levels", levels);
                    // fastjson turns the LatLng into a JSON object of its properties, so JS
                    // receives a nested object rather than a string.
                    data.put("buildingLatLng", JSON.toJSON(buildingLatLng));

                    // Sent through the keep-alive path because activation can fire many times for
                    // one registration, and each firing must reach the same JS callback.
                    CallbackUtil.onKeepAliveCallback("onIndoorLevelActivated", data, jsCallback);
                    // Every handler in this listener returns false. Only activation is forwarded
                    // to JS; deactivation and focus produce no JS event.
                    return false;
                }

                @Override
                public boolean onIndoorBuildingDeactivated() {
                    return false;
                }

                @Override
                public boolean onIndoorBuildingFocused() {
                    return false;
                }
            });
        }
    }


    /*****************************
     *  操作相机
     *****************************/

    @UniJSMethod
    public void newLatLng(JSONObject json) {
        // fastjson maps the JSON fields onto LatLng by property name, so JS must send keys such as
        // {"latitude":39.9,"longitude":116.4}. The update is only stored; the map does not move
        // until moveCamera or animateCamera.
        mCameraUpdate = CameraUpdateFactory.newLatLng(JSON.toJavaObject(json, LatLng.class));
    }

    @UniJSMethod
    public void newLatLngZoom(JSONObject latLng, float zoom) {
        // The same LatLng mapping as newLatLng, plus an absolute zoom level that is stored with
        // it.
        mCameraUpdate = CameraUpdateFactory.newLatLngZoom(JSON.toJavaObject(latLng, LatLng.class), zoom);
    }

    @UniJSMethod
    public void zoomIn() {
        // Records a one-step zoom in. Like every builder here, it only replaces mCameraUpdate.
        mCameraUpdate = CameraUpdateFactory.zoomIn();
    }

    @UniJSMethod
    public void zoomOut() {
        mCameraUpdate = CameraUpdateFactory.zoomOut();
    }

    @UniJSMethod
    public void zoomTo(float zoom) {
        mCameraUpdate = CameraUpdateFactory.zoomTo(zoom);
    }

    @UniJSMethod
    public void zoomBy(float delta) {
        // delta is relative to the zoom current when the update is applied, not when it is built.
        // For example, a +1 built at zoom 10 and applied at zoom 12 gives 13.
        mCameraUpdate = CameraUpdateFactory.zoomBy(delta);
    }

    @UniJSMethod
    public void rotateTo(float bearing, float tilt) {
        // Sets bearing and tilt together. Both values are passed as received, so JS must send the
        // pair even when only one is meant to change.
        mCameraUpdate = CameraUpdateFactory.rotateTo(bearing, tilt);
    }

    @UniJSMethod
    public void newCameraPosition(JSONObject json) {
        // Conversion of the JS object into a CameraPosition is left to TXMapConverter; whatever it
        // returns is wrapped as is.
        mCameraUpdate = CameraUpdateFactory.newCameraPosition(TXMapConverter.convertToCameraPosition(json));
    }

    @UniJSMethod
    public void newLatLngBounds(JSONObject bounds, int padding) {
        // padding is one inset applied on all four sides around the converted bounds.
        mCameraUpdate = CameraUpdateFactory.newLatLngBounds(TXMapConverter.convertToLatLngBounds(bounds), padding);
    }

    @UniJSMethod
    public void newLatLngBoundsRect(JSONObject bounds, int left, int top, int right, int bottom) {
        // Unlike newLatLngBounds, this takes a separate inset for each side, in the order left,
        // top, right, bottom.
        mCameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(TXMapConverter.convertToLatLngBounds(bounds), left, top, right, bottom);
    }

    @UniJSMethod
    public void newLatLngBoundsWithMapCenter(JSONObject bounds, JSONObject center, int padding) {
        // The center object is converted the same way as in newLatLng, so it needs the same
        // latitude and longitude keys.
        mCameraUpdate = CameraUpdateFactory.newLatLngBoundsWithMapCenter(TXMapConverter.convertToLatLngBounds(bounds), JSON.toJavaObject(center, LatLng.class), padding);
    }

    @UniJSMethod
    public void calculateZoomToSpanLevel(List<String> scales, JSONArray array, int width, int height,
                                         int padding, int borderPadding) {
        // The host view computes a camera position from the scale list, the point array and the
        // size and padding values.
        CameraPosition cameraPosition = getHostView().calculateZoomToSpanLevel(scales,
                array, width, height, padding, borderPadding);
        // When no position can be computed, mCameraUpdate is left as it was, so a following
        // moveCamera applies the previous update instead.
        if (cameraPosition != null) {
            mCameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        }
    }

    @UniJSMethod
    public void moveCamera() {
        TencentMap map = getHostView().getMap();
        // Without an earlier builder call nothing happens, and the caller gets no feedback.
        if( map != null && mCameraUpdate != null){
            map.moveCamera(mCameraUpdate);
        }
    }

    @UniJSMethod
    public void animateCamera(long duration, UniJSCallback jsCallback) {
        TencentMap map = getHostView().getMap();
        // If the map or the pending update is missing, jsCallback is never invoked, so JS code
        // waiting for onFinish or onCancel will wait forever.
        if (map != null && mCameraUpdate != null) {
            map.animateCamera(mCameraUpdate, duration, new TencentMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // The event name is the only information sent to JS; the payload is null.
                    CallbackUtil.onCallback("onFinish", null, jsCallback);
                }

                @Override
                public void onCancel() {
                    CallbackUtil.onCallback("onCancel", null, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void stopAnimation() {
        TencentMap map = getHostView().getMap();
        if( map != null) {
            map.stopAnimation();
        }
    }


    /*****************************
     *  约束地图显示
     *****************************/

    /**
     * 设置地图显示的区域范围。
     *
     * @param bounds 指定地图显示区域大小的边界值，根据中心点位置来确定
     * @param mode 约束模式。可取值为：1 约束高，其他值约束宽
     */
    @UniJSMethod
    public void setRestrictBounds(JSONObject bounds, int mode) {
        TencentMap map = getHostView().getMap();
        if (map != null) {
            // mode 1 selects FIT_HEIGHT. Every other value, 0 or 2 for example, selects FIT_WIDTH.
            map.setRestrictBounds(TXMapConverter.convertToLatLngBounds(bounds), mode == 1 ?
                    RestrictBoundsFitMode.FIT_HEIGHT : RestrictBoundsFitMode.FIT_WIDTH);
        }
    }


    /*****************************
     *  地图 UI配置
     *****************************/

    /**
     * 设置Logo scale
     */
    @UniJSMethod
    public void setLogoScale(float scale) {
        TencentMap map = getHostView().getMap();
        // Both the map and its UI settings must be present; if either is missing, the call is
        // ignored.
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setLogoScale(scale);
        }
    }

    /**
     * 设置比例尺是否显示
     */
    @UniJSMethod
    public void setScaleViewEnabled(boolean enable) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleViewEnabled(enable);
        }
    }

    /**
     * 设置指南针是否显示
     */
    @UniJSMethod
    public void setCompassEnabled(boolean enable) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setCompassEnabled(enable);
        }
    }

    /**
     * 设置地图Logo的位置
     */
    @UniJSMethod
    public void setLogoPosition(int position, int[] padding) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            // The padding array goes to the SDK unchanged, so its length and order follow the
            // SDK's setLogoPosition contract.
            map.getUiSettings().setLogoPosition(position, padding);
        }
    }

    /**
     * 设置比例尺的位置
     */
    @UniJSMethod
    public void setScaleViewPosition(int left) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleViewPosition(left);
        }
    }

    @UniJSMethod
    public void setScaleViewPositionWithMargin(int left, int top, int right, int bottom, int position) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            // The four margins and the position value are passed through unchanged.
            map.getUiSettings().setScaleViewPositionWithMargin(left, top, right, bottom, position);
        }
    }

    @UniJSMethod
    public void setCompassExtraPadding(int top, int left) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            // The argument order here is top then left, the reverse of the other margin methods in
            // this class.
            map.getUiSettings().setCompassExtraPadding(top, left);
        }
    }


    /*****************************
     *  添加 marker
     *****************************/

    /**
     * 添加 Marker
     *
     * @param options Marker 配置
     */
    @UniJSMethod
    public void addMarker(JSONObject options, UniJSCallback callback) {
        // The host view creates the marker and returns its id. JS must keep this id to pass to
        // removeMarker later.
        String markerId = getHostView().addMarker(options);
        if (callback != null) {
            // The callback is optional. When it is absent the id is lost to JS and the marker
            // cannot be removed by id.
            callback.invoke(markerId);
        }
    }

    /**
     * 移除 Marker
     *
     * @param id Marker ID
     */
    @UniJSMethod
    public void removeMarker(String id) {
        // Removal is keyed by the id returned from addMarker; how an unknown id is handled is up
        // to the host view.
        getHostView().removeMarker(id);
    }


    /*****************************
     *  添加 polyline
     *****************************/

    @UniJSMethod
    public void addPolyline(JSONObject options, UniJSCallback callback) {
        // The same id contract as markers: keep the returned id to call removePolyline later.
        String polylineId = getHostView().addPolyline(options);
        if (callback != null) {
            callback.invoke(polylineId);
        }
    }

    @UniJSMethod
    public void removePolyline(String id) {
        getHostView().removePolyline(id);
    }


    /*****************************
     *  常规检索
     *****************************/

    /**
     * POI搜索
     */
    @UniJSMethod
    public void search(JSONObject param, UniJSCallback jsCallback) {
        // With a null param no request is sent, and jsCallback is never invoked.
        if (param != null) {
            SearchParam searchParam = TXMapConverter.convertToSearchParam(param);
            getHostView().getSearch().search(searchParam, new HttpResponseListener<SearchResultObject>() {
                @Override
                public void onSuccess(int code, SearchResultObject searchResultObject) {
                    Object result = null;
                    if (searchResultObject != null) {
                        // The result goes through the SDK's own toJson output, then to a string,
                        // then is reparsed by fastjson. The other search methods instead convert
                        // the result object's bean properties with JSON.toJSON.
                        result = JSONObject.parse(searchResultObject.toJson().toString());
                    }
                    // Success and failure both use this one callback. JS tells them apart by the
                    // code and by whether the payload is a result object or the failure message
                    // string.
                    CallbackUtil.onCallback(code, result, jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }

    /**
     * 输入提示
     *
     * @param param 输入提示请求参数
     */
    @UniJSMethod
    public void suggestion(JSONObject param, UniJSCallback jsCallback) {
        SuggestionParam suggestionParam = TXMapConverter.convertToSuggestionParam(param);
        getHostView().getSearch().suggestion(suggestionParam, new HttpResponseListener<SuggestionResultObject>() {
            @Override
            public void onSuccess(int code, SuggestionResultObject suggestionResultObject) {
                // JSON.toJSON turns the result bean into nested JSON objects for the bridge.
                CallbackUtil.onCallback(code, JSON.toJSON(suggestionResultObject), jsCallback);
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                CallbackUtil.onCallback(code, message, jsCallback);
            }
        });
    }

    /*****************************
     * 行政区划
     *****************************/

    /**
     * 获取行政区划列表
     *
     */
    @UniJSMethod
    public void getDistrictList(UniJSCallback jsCallback) {
        // This query takes no parameters. Its result is converted the same way as the other
        // district queries.
        getHostView().getSearch().getDistrictList(new HttpResponseListener<DistrictResultObject>() {
            @Override
            public void onSuccess(int code, DistrictResultObject districtResultObject) {
                CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), jsCallback);
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                CallbackUtil.onCallback(code, message, jsCallback);
            }
        });
    }

    /**
     * 获取行政区划子级
     *
     * @param param 行政区划查询子级参数
     */
    @UniJSMethod
    public void getDistrictChildren(JSONObject param, UniJSCallback jsCallback) {
        // TXMapConverter builds the request from the JS object. The result is delivered the same
        // way as for getDistrictList.
        DistrictChildrenParam childrenParam = TXMapConverter.convertToDistrictChildrenParam(param);
        getHostView().getSearch().getDistrictChildren(childrenParam, new HttpResponseListener<DistrictResultObject>() {
            @Override
            public void onSuccess(int code, DistrictResultObject districtResultObject) {
                CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), jsCallback);
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                CallbackUtil.onCallback(code, message, jsCallback);
            }
        });
    }

    /**
     * 根据 ID 或者名称搜索行政区划
     *
     * @param param 行政区划搜索参数
     */
    @UniJSMethod
    public void getDistrictSearch(JSONObject param, UniJSCallback jsCallback) {
        // The name or id to search for comes from the param object through TXMapConverter.
        DistrictSearchParam searchParam = TXMapConverter.convertToDistrictSearchParam(param);
        getHostView().getSearch().getDistrictSearch(searchParam, new HttpResponseListener<DistrictResultObject>() {
            @Override
            public void onSuccess(int code, DistrictResultObject districtResultObject) {
                CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), jsCallback);
            }

            @Override
            public void onFailure(int code, String message, Throwable throwable) {
                CallbackUtil.onCallback(code, message, jsCallback);
            }
        });
    }


    /*****************************
     * 地址解析
     *****************************/
    @UniJSMethod
    public void address2geo(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            // As in search, a null param means no request and no callback.
            Address2GeoParam address2GeoParam = TXMapConverter.convertToAddress2GeoParam(param);
            getHostView().getSearch().address2geo(address2GeoParam, new HttpResponseListener<Address2GeoResultObject>() {
                @Override
                public void onSuccess(int code, Address2GeoResultObject address2GeoResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(address2GeoResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }

    /*****************************
     * 逆地址解析(地址描述)
     *****************************/
    @UniJSMethod
    public void geo2address(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            // The coordinate to describe comes from the JS object through TXMapConverter. A null
            // param means no callback.
            Geo2AddressParam geo2AddressParam = TXMapConverter.convertToGeo2AddressParam(param);
            getHostView().getSearch().geo2address(geo2AddressParam, new HttpResponseListener<Geo2AddressResultObject>() {
                @Override
                public void onSuccess(int code, Geo2AddressResultObject geo2AddressResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(geo2AddressResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }


    /*****************************
     * 路线规划
     *****************************/
    @UniJSMethod
    public void getDrivingRoutePlan(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            DrivingParam drivingParam = TXMapConverter.convertToDrivingParam(param);
            // getRoutePlan is overloaded by parameter type, so the listener's result type must
            // match the parameter type. The driving, walking, bicycling and transit methods differ
            // only in that pairing.
            getHostView().getSearch().getRoutePlan(drivingParam, new HttpResponseListener<DrivingResultObject>() {
                @Override
                public void onSuccess(int code, DrivingResultObject drivingResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(drivingResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void getWalkingRoutePlan(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            WalkingParam walkingParam = TXMapConverter.convertToWalkingParam(param);
            // The walking request and result pair goes through the same overloaded getRoutePlan.
            getHostView().getSearch().getRoutePlan(walkingParam, new HttpResponseListener<WalkingResultObject>() {
                @Override
                public void onSuccess(int code, WalkingResultObject walkingResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(walkingResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void getBicyclingRoutePlan(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            BicyclingParam bicyclingParam = TXMapConverter.convertToBicyclingParam(param);
            // The bicycling request and result pair goes through the same overloaded getRoutePlan.
            getHostView().getSearch().getRoutePlan(bicyclingParam, new HttpResponseListener<BicyclingResultObject>() {
                @Override
                public void onSuccess(int code, BicyclingResultObject bicyclingResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(bicyclingResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }

    @UniJSMethod
    public void getTransitRoutePlan(JSONObject param, UniJSCallback jsCallback) {
        if (param != null) {
            TransitParam transitParam = TXMapConverter.convertToTransitParam(param);
            // The transit request and result pair goes through the same overloaded getRoutePlan.
            getHostView().getSearch().getRoutePlan(transitParam, new HttpResponseListener<TransitResultObject>() {
                @Override
                public void onSuccess(int code, TransitResultObject transitResultObject) {
                    CallbackUtil.onCallback(code, JSON.toJSON(transitResultObject), jsCallback);
                }

                @Override
                public void onFailure(int code, String message, Throwable throwable) {
                    CallbackUtil.onCallback(code, message, jsCallback);
                }
            });
        }
    }


    /*****************************
     * 手势控制
     *****************************/

    /**
     * 设置是否支持滑动手势
     *
     * @param enabled enabled=true时，启用滑动手势；enabled=false时，禁用滑动手势。
     */
    @UniJSMethod
    public void setFlingGestureEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            // Each gesture setter needs both the map and its UI settings, and is ignored
            // otherwise.
            map.getUiSettings().setFlingGestureEnabled(enabled);
        }
    }

    /**
     * 设置是否支持平移手势
     *
     * @param enabled enabled=true时，启用平移手势；enabled=false时，禁用平移手势。
     */
    @UniJSMethod
    public void setScrollGesturesEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    /**
     * 设置是否支持缩放手势
     *
     * @param enabled enabled=true时，启用缩放手势；enabled=false时，禁用缩放手势。
     */
    @UniJSMethod
    public void setZoomGesturesEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    /**
     * 设置是否支持俯仰角手势
     *
     * @param enabled enabled=true时，启用俯仰角手势；enabled=false时，禁用俯仰角手势。
     */
    @UniJSMethod
    public void setTiltGesturesEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setTiltGesturesEnabled(enabled);
        }
    }

    /**
     * 设置是否支持旋转手势
     *
     * @param enabled enabled=true时，启用旋转手势；enabled=false时，禁用旋转手势。
     */
    @UniJSMethod
    public void setRotateGesturesEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    /**
     * 设置是否支持所有手势
     *
     * @param enabled enabled=true时，启用所有手势；enabled=false时，禁用所有手势。
     */
    @UniJSMethod
    public void setAllGesturesEnabled(boolean enabled) {
        TencentMap map = getHostView().getMap();
        if (map != null && map.getUiSettings() != null) {
            // Sets every gesture type at once. A per-gesture setter called afterwards can change
            // single gestures again.
            map.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }


    /*****************************
     * 聚合方法
     *****************************/
    @UniJSMethod
    public void initClusterManager() {
        // Clustering state lives entirely in the host view, and the cluster methods below only
        // forward to it.
        getHostView().initClusterManager();
    }

    @UniJSMethod
    public void addClusterItems(JSONArray options) {
        // The JSON array goes to the host view unchanged.
        getHostView().addClusterItems(options);
    }

    @UniJSMethod
    public void addClusterItem(JSONObject options) {
        getHostView().addClusterItem(options);
    }

    @UniJSMethod
    public void removeClusterItem(JSONObject options) {
        getHostView().removeClusterItem(options);
    }

    @UniJSMethod
    public void clearClusterItems() {
        getHostView().clearClusterItems();
    }

    @UniJSMethod
    public void cancelCluster() {
        getHostView().cancelCluster();
    }

    @UniJSMethod
    public void cluster() {
        // Forwards to the host view, which holds all clustering state.
        getHostView().cluster();
    }


    /*****************************
     * marker 动画
     *****************************/
    @UniJSMethod
    public void startMarkerTranslateAnimator(String markerId, long duration, JSONArray points, boolean autoRotation) {
        // The marker is found by the id returned from addMarker. The points array, duration and
        // rotation flag go to the host view unchanged.
        getHostView().startMarkerTranslateAnimator(markerId, duration, points, autoRotation);
    }

    @UniJSMethod
    public void cancelMarkerTranslateAnimator() {
        // Stopping marker animation is left entirely to the host view.
        getHostView().cancelMarkerTranslateAnimator();
    }

    @UniJSMethod
    public void endMarkerTranslateAnimator() {
        getHostView().endMarkerTranslateAnimator();
    }


    @UniJSMethod
    public void snapshot(UniJSCallback jsCallback) {
        TencentMap map = getHostView().getMap();
        // The map and UI settings must both exist, or no snapshot is taken and jsCallback never
        // fires.
        if (map != null && map.getUiSettings() != null) {
            map.snapshot(new TencentMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (jsCallback != null) {
                        // The bitmap is converted by ConvertUtil before it crosses the bridge,
                        // because JS cannot take an Android Bitmap directly.
                        jsCallback.invoke(ConvertUtil.convertBitmap(bitmap));
                    }
                }
            });
        }
    }

    /**
     * 将点的地理坐标转换为屏幕坐标。
     *
     * @param latLng 以经纬度表示的点。
     * @param callback 回调该点的屏幕坐标，地图不可用时为 null。
     */
    @UniJSMethod
    public void toScreenLocation(JSONObject latLng, UniJSCallback callback) {
        TencentMap map = getHostView().getMap();
        JSONObject result = null;
        if (map != null && map.getProjection() != null) {
            // The JS object is mapped to a LatLng, projected to an android Point, then converted
            // back to JSON. For example, {"latitude":39.9,"longitude":116.4} comes back as an
            // object with x and y pixel fields.
            result = (JSONObject) JSON.toJSON(map.getProjection()
                    .toScreenLocation(JSON.toJavaObject(latLng, LatLng.class)));
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * 将屏幕坐标转换为地理坐标。
     *
     * @param point 以像素为单位的屏幕点。
     * @param callback 回调给定点的地理坐标，地图不可用时为 null。
     */
    @UniJSMethod
    public void fromScreenLocation(JSONObject point, UniJSCallback callback) {
        TencentMap map = getHostView().getMap();
        JSONObject result = null;
        if (map != null && map.getProjection() != null) {
            // The reverse of toScreenLocation. The JS object must carry the Point fields x and y,
            // and the result is a LatLng serialized as JSON.
            result = (JSONObject) JSON.toJSON(map.getProjection()
                    .fromScreenLocation(JSON.toJavaObject(point, Point.class)));
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @UniJSMethod
    public void getVisibleRegion(UniJSCallback callback) {
        TencentMap map = getHostView().getMap();
        JSONObject result = null;
        if (map != null && map.getProjection() != null) {
            VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
            // TXMapConverter shapes the visible region into JSON. As with the projection calls
            // above, JS receives null when the map or its projection is unavailable.
            result = TXMapConverter.convertVisibleRegion(visibleRegion);
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
