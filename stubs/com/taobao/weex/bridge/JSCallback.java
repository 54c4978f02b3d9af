// Stand-in for the weex bridge's JSCallback of DCloud's uni-app SDK (the host, served by no
// registry): a callback into JS, once or kept alive for more calls.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
