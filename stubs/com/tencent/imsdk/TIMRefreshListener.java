// Stand-in for Tencent's IM SDK (native + server, unavailable):
// refresh listener (never fires: the store is local).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
