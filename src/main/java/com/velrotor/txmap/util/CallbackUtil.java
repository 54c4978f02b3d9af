package com.velrotor.txmap.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * Hands JS one JSONObject per call, {"code", "data"} or {"type", "data"}. A null callback is
 * ignored, so callers may pass one that was never set.
 */
public class CallbackUtil {

    public static void onCallback(int code, Object data, JSCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("data", data);
            callback.invoke(result);
        }
    }

    public static void onCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            callback.invoke(typed(type, data));
        }
    }

    /**
     * Keeps the callback alive on the JS side, so the same callback can report every event.
     */
    public static void onKeepAliveCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(typed(type, data));
        }
    }

    private static JSONObject typed(String type, Object data) {
        JSONObject result = new JSONObject();
        result.put("type", type);
        result.put("data", data);
        return result;
    }
}
