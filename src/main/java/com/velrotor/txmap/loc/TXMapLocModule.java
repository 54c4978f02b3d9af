/*
 * Exposes the location singleton to uni-app JavaScript; each annotated method forwards directly to
 * TXMapLocManager.getInstance(), so every module instance shares one location manager and one
 * callback.
 */
package com.velrotor.txmap.loc;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXMapLocModule extends UniModule {
	
	@UniJSMethod
	public void setLocationCallback(UniJSCallback callback) {
		TXMapLocManager.getInstance().setLocationCallback(callback);
	}
	
	@UniJSMethod
	public void startLocation(JSONObject options) {
		TXMapLocManager.getInstance().startLocation(options);
	}
	
	@UniJSMethod
	public void stopLocation() {
		TXMapLocManager.getInstance().stopLocation();
	}
	
	@UniJSMethod
	public void startSingleLocation() {
		TXMapLocManager.getInstance().startSingleLocation();
	}
}
