// Stand-in for Tencent's web-service client (needs a key and the network): a request's answer.
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int code, T result);

    void onFailure(int code, String message, Throwable error);
}
