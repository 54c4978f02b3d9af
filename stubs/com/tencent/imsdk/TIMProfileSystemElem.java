// Stand-in for Tencent's IM SDK (native + server, unavailable): notice that a friend changed their profile.
package com.tencent.imsdk;

public class TIMProfileSystemElem extends TIMElem {
    public enum SubType { ProfileChanged }

    private final String fromUser;

    TIMProfileSystemElem(String fromUser) {
        super(TIMElemType.ProfileTips);
        this.fromUser = fromUser;
    }

    public String getFromUser() {
        return fromUser;
    }

    public SubType getSubType() {
        return SubType.ProfileChanged;
    }
}
