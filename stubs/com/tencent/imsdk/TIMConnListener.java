// Stand-in for Tencent's IM SDK (native + server, unavailable):
// connection listener; onConnected fires on login.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
