// Stand-in for Tencent's IM SDK (native + server, unavailable): a group member and its name card.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    String nameCard = "";

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
