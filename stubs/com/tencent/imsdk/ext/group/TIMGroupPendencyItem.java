// Stand-in for Tencent's IM SDK (native + server, unavailable):
// a pending request to join a group owned by the signed-in user.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;

/** Made by TIMGroupManager, which supplies accept and refuse. */
public abstract class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final String requestMsg;

    protected TIMGroupPendencyItem(String groupId, String fromUser, String requestMsg) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.requestMsg = requestMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public abstract void accept(String msg, TIMCallBack cb);

    public abstract void refuse(String msg, TIMCallBack cb);
}
