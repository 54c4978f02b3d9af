// Stand-in for Tencent's IM SDK (native + server, unavailable): group tip sent to the other members of a group.
package com.tencent.imsdk;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    /** Join: users joined (by invite, approval or free join). Quit: the op user left. Kick: the
     * owner removed users. ModifyGroupInfo: the owner changed the fields in the info list. */
    public enum TipsType { Join, Quit, Kick, ModifyGroupInfo }

    private final TipsType tipsType;
    private final String groupId;
    private final String groupName;
    private final String opUser;
    private final List<String> userList;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList;

    TIMGroupTipsElem(TipsType tipsType, String groupId, String groupName, String opUser, List<String> userList,
            List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.groupName = groupName;
        this.opUser = opUser;
        this.userList = userList;
        this.groupInfoList = groupInfoList;
    }

    public TipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }
}
