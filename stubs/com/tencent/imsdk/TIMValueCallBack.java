// Stand-in for Tencent's IM SDK (native + server, unavailable): result callback with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
