// Stand-in for Tencent's IM SDK (native + server, unavailable): a friend request; identifier is the other user.
package com.tencent.imsdk.friendship;

public class TIMFriendPendencyItem {
    private final String identifier;
    private final String nickname;
    private final String addWording;
    private final String addSource;

    public TIMFriendPendencyItem(String identifier, String nickname, String addWording, String addSource) {
        this.identifier = identifier;
        this.nickname = nickname;
        this.addWording = addWording;
        this.addSource = addSource;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }
}
