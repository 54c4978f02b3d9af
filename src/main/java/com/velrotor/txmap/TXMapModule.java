/*
 * Exposes map helpers to JS. checkPermissions asks PermissionUtil to request permissions from the
 * hosting activity and reports the outcome through the JS callback. distanceBetween returns the
 * distance that the Tencent location utilities compute for two coordinate pairs. Permission
 * results delivered to this module are forwarded to the same PermissionUtil singleton.
 */
package com.velrotor.txmap;

import android.app.Activity;

import com.tencent.map.geolocation.TencentLocationUtils;
import com.velrotor.txmap.util.CallbackUtil;
import com.velrotor.txmap.util.PermissionUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TXMapModule extends UniModule {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the same PermissionUtil singleton that checkPermissions asked to
        // request permissions.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检测权限
     */
    @UniJSMethod()
    public void checkPermissions(final UniJSCallback jsCallback) {
        // When the context is not an Activity, nothing is requested and the JS callback is never
        // invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(activity, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean status, String result) {
                    // A granted request maps to code 0 and anything else to -1, each sent with
                    // PermissionUtil's result text.
                    if (status) {
                        CallbackUtil.onCallback(0, result, jsCallback);
                    } else {
                        CallbackUtil.onCallback(-1, result, jsCallback);
                    }
                }
            });
        }
    }

    /**
     * 返回两点之间的距离
     *
     * @param lat1 纬度1
     * @param lng1 经度1
     * @param lat2 纬度2
     * @param lng2 经度2
     */
    @UniJSMethod(uiThread = false)
    public double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // The method is declared with uiThread false, so it runs off the UI thread and returns its
        // value directly rather than through a callback.
        return TencentLocationUtils.distanceBetween(lat1, lng1, lat2, lng2);
    }
}
