// Stand-in for Tencent's IM SDK (native + server, unavailable):
// gets the messages delivered to the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
