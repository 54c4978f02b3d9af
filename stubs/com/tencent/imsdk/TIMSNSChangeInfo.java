// Stand-in for Tencent's IM SDK (native + server, unavailable): the user a friend-list notice is about.
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
    private final String identifier;

    TIMSNSChangeInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getUpdateUser() {
        return identifier;
    }
}
