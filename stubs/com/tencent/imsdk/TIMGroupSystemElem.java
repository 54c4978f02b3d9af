// Stand-in for Tencent's IM SDK (native + server, unavailable): group notice addressed to one user.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    /** To the owner: JoinGroupRequest. To the applicant: JoinGroupAccept / JoinGroupRefuse. To a
     * user added by invite or at creation: InviteToGroup. To a removed member: KickOffFromGroup. */
    public enum SubType { JoinGroupRequest, JoinGroupAccept, JoinGroupRefuse, InviteToGroup, KickOffFromGroup }

    private final SubType subtype;
    private final String opUser;
    private final String groupId;
    private final String opReason;

    TIMGroupSystemElem(SubType subtype, String opUser, String groupId, String opReason) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype;
        this.opUser = opUser;
        this.groupId = groupId;
        this.opReason = opReason;
    }

    public SubType getSubtype() {
        return subtype;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getGroupId() {
        return groupId;
    }
}
