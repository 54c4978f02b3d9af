// Stand-in for Tencent's IM SDK (native + server, unavailable): friend-list notice about one user.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendPendencyItem;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
    /** AddFriends/DelFriends: the user added you / removed you (change info list). AddFriendReq:
     * the user asks to be your friend (request list + pendency). DelFriendReq: the user refused
     * your request (deleted request list). */
    public enum SubType { AddFriends, DelFriends, AddFriendReq, DelFriendReq }

    private final SubType subType;
    private final List<TIMSNSChangeInfo> changeInfoList = new ArrayList<>();
    private final List<String> requestAddFriendUserList = new ArrayList<>();
    private final List<String> delRequestAddFriendUserList = new ArrayList<>();
    private final List<TIMFriendPendencyItem> friendAddPendencyList = new ArrayList<>();

    TIMSNSSystemElem(SubType subType, String user, TIMFriendPendencyItem pendency) {
        super(TIMElemType.SNSTips);
        this.subType = subType;
        if (subType == SubType.AddFriendReq) {
            requestAddFriendUserList.add(user);
            friendAddPendencyList.add(pendency);
        } else if (subType == SubType.DelFriendReq) {
            delRequestAddFriendUserList.add(user);
        } else {
            changeInfoList.add(new TIMSNSChangeInfo(user));
        }
    }

    public SubType getSubType() {
        return subType;
    }

    public List<TIMSNSChangeInfo> getChangeInfoList() {
        return changeInfoList;
    }

    public List<String> getRequestAddFriendUserList() {
        return requestAddFriendUserList;
    }

    public List<String> getDelRequestAddFriendUserList() {
        return delRequestAddFriendUserList;
    }

    public List<TIMFriendPendencyItem> getFriendAddPendencyList() {
        return friendAddPendencyList;
    }
}
