// Stand-in for Tencent's IM SDK (native + server, unavailable):
// gets every group tip delivered to the signed-in user.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
