// Stand-in for Tencent's IM SDK (native + server, unavailable):
// told when a message the signed-in user holds is revoked.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
