// Stand-in for Tencent's IM SDK (native + server, unavailable): result callback.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
