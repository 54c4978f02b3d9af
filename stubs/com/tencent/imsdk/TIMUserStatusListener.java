// Stand-in for Tencent's IM SDK (native + server, unavailable):
// user status listener (never fires: no other device can sign in).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
