// Stand-in for Tencent's IM SDK (native + server, unavailable): the listeners of the signed-in session.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

public class TIMUserConfig {
    TIMConnListener connListener;
    TIMGroupEventListener groupListener;
    TIMMessageRevokedListener revokedListener;

    /** Kept for the caller's chaining only: nothing here can force the user offline. */
    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupListener = l;
        return this;
    }

    /** Kept for the caller's chaining only: the local store never needs a refresh. */
    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        return this;
    }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) {
        revokedListener = l;
        return this;
    }
}
