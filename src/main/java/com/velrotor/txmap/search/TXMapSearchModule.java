/*
 * Exposes Tencent search services to uni-app JavaScript: keyword search, suggestions, district
 * queries, address and coordinate geocoding, and driving, walking, bicycling and transit route
 * plans. Each method turns its JSON options into a typed parameter through TXMapConverter, sends
 * the request on a lazily created TencentSearch and answers through an anonymous
 * HttpResponseListener. Success and failure both go to the same JS callback through
 * CallbackUtil.onCallback with the response code; success passes the result as JSON, and failure
 * passes only the message string. Methods that check options for null return without a request or
 * any callback when options are null.
 */
package com.velrotor.txmap.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.TencentSearch;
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
import com.velrotor.txmap.TXMapConverter;
import com.velrotor.txmap.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXMapSearchModule extends UniModule {
	
	private TencentSearch mTencentSearch = null;
	/**
	 * Built on first use from the uni-app instance's context and then reused by every later call
	 * on this module instance.
	 */
	public TencentSearch getSearch() {
		if (mTencentSearch == null) {
			mTencentSearch = new TencentSearch(mUniSDKInstance.getContext());
		}
		return mTencentSearch;
	}
	
	@UniJSMethod
	public void search(JSONObject options, UniJSCallback callback) {
		// With null options nothing is sent and the callback is never called, so the JS side gets
		// no answer.
		if (options != null) {
			SearchParam param = TXMapConverter.convertToSearchParam(options);
			getSearch().search(param, new HttpResponseListener<SearchResultObject>() {
				@Override
				public void onSuccess(int code, SearchResultObject searchResultObject) {
					// The result is serialized with its own toJson() and the text is parsed back
					// into fastjson, unlike the JSON.toJSON conversion the other methods use; a
					// null result gives null data.
					CallbackUtil.onCallback(code, searchResultObject != null ? JSONObject.parse(searchResultObject.toJson().toString()) : null, callback);
				}
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					// Only the code and message reach JS; the throwable is not passed on.
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void suggestion(JSONObject options, UniJSCallback callback) {
		SuggestionParam param = TXMapConverter.convertToSuggestionParam(options);
		getSearch().suggestion(param, new HttpResponseListener<SuggestionResultObject>() {
			@Override
			public void onSuccess(int code, SuggestionResultObject suggestionResultObject) {
				// Suggestion results are converted with JSON.toJSON, the same as the district and
				// route results.
				CallbackUtil.onCallback(code, JSON.toJSON(suggestionResultObject), callback);
			}
			@Override
			public void onFailure(int code, String message, Throwable throwable) {
				CallbackUtil.onCallback(code, message, callback);
			}
		});
	}
	
	@UniJSMethod
	public void getDistrictList(UniJSCallback callback) {
		// Takes no parameter object, so this call needs no options from JS.
		getSearch().getDistrictList(new HttpResponseListener<DistrictResultObject>() {
			@Override
			public void onSuccess(int code, DistrictResultObject districtResultObject) {
				CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), callback);
			}
			@Override
			public void onFailure(int code, String message, Throwable throwable) {
				CallbackUtil.onCallback(code, message, callback);
			}
		});
	}
	
	@UniJSMethod
	public void getDistrictChildren(JSONObject options, UniJSCallback callback) {
		// The converter builds the parameters for the child-district query from the JS options.
		DistrictChildrenParam params = TXMapConverter.convertToDistrictChildrenParam(options);
		getSearch().getDistrictChildren(params, new HttpResponseListener<DistrictResultObject>() {
			@Override
			public void onSuccess(int code, DistrictResultObject districtResultObject) {
				CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), callback);
			}
			@Override
			public void onFailure(int code, String message, Throwable throwable) {
				CallbackUtil.onCallback(code, message, callback);
			}
		});
	}
	
	@UniJSMethod
	public void getDistrictSearch(JSONObject options, UniJSCallback callback) {
		// District search options go through their own converter, but the result type is the same
		// DistrictResultObject as the other district calls.
		DistrictSearchParam params = TXMapConverter.convertToDistrictSearchParam(options);
		getSearch().getDistrictSearch(params, new HttpResponseListener<DistrictResultObject>() {
			@Override
			public void onSuccess(int code, DistrictResultObject districtResultObject) {
				CallbackUtil.onCallback(code, JSON.toJSON(districtResultObject), callback);
			}
			@Override
			public void onFailure(int code, String message, Throwable throwable) {
				CallbackUtil.onCallback(code, message, callback);
			}
		});
	}
	
	@UniJSMethod
	public void address2geo(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			// Address text in the options becomes an Address2GeoParam; null options give no
			// request and no callback.
			Address2GeoParam param = TXMapConverter.convertToAddress2GeoParam(options);
			getSearch().address2geo(param, new HttpResponseListener<Address2GeoResultObject>() {
				@Override
				public void onSuccess(int code, Address2GeoResultObject address2GeoResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(address2GeoResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void geo2address(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			// Coordinates in the options become a Geo2AddressParam for reverse geocoding.
			Geo2AddressParam param = TXMapConverter.convertToGeo2AddressParam(options);
			getSearch().geo2address(param, new HttpResponseListener<Geo2AddressResultObject>() {
				@Override
				public void onSuccess(int code, Geo2AddressResultObject geo2AddressResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(geo2AddressResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void getDrivingRoutePlan(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			DrivingParam param = TXMapConverter.convertToDrivingParam(options);
			// getRoutePlan is overloaded, so the parameter's type picks the travel mode, and the
			// listener's type must match the result type of that mode.
			getSearch().getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
				@Override
				public void onSuccess(int code, DrivingResultObject drivingResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(drivingResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void getWalkingRoutePlan(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			WalkingParam param = TXMapConverter.convertToWalkingParam(options);
			// Same flow as the driving plan, with a WalkingParam and WalkingResultObject.
			getSearch().getRoutePlan(param, new HttpResponseListener<WalkingResultObject>() {
				@Override
				public void onSuccess(int code, WalkingResultObject walkingResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(walkingResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void getBicyclingRoutePlan(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			BicyclingParam param = TXMapConverter.convertToBicyclingParam(options);
			// Same flow again, with the bicycling parameter and result types.
			getSearch().getRoutePlan(param, new HttpResponseListener<BicyclingResultObject>() {
				@Override
				public void onSuccess(int code, BicyclingResultObject bicyclingResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(bicyclingResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
	
	@UniJSMethod
	public void getTransitRoutePlan(JSONObject options, UniJSCallback callback) {
		if (options != null) {
			TransitParam param = TXMapConverter.convertToTransitParam(options);
			// Transit plans use TransitParam and TransitResultObject; null options skip the
			// request and the callback.
			getSearch().getRoutePlan(param, new HttpResponseListener<TransitResultObject>() {
				@Override
				public void onSuccess(int code, TransitResultObject transitResultObject) {
					CallbackUtil.onCallback(code, JSON.toJSON(transitResultObject), callback);
				}
				
				@Override
				public void onFailure(int code, String message, Throwable throwable) {
					CallbackUtil.onCallback(code, message, callback);
				}
			});
		}
	}
}
