// Stand-in for Tencent's IM SDK (native + server, unavailable): a snapshot of a group's info.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupAddOpt;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupOwner;
    private final String faceUrl;
    private final String groupIntroduction;
    private final String groupNotification;
    private final TIMGroupAddOpt addOption;

    protected TIMGroupDetailInfo(String groupId, String groupName, String groupOwner, String faceUrl,
            String groupIntroduction, String groupNotification, TIMGroupAddOpt addOption) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupOwner = groupOwner;
        this.faceUrl = faceUrl;
        this.groupIntroduction = groupIntroduction;
        this.groupNotification = groupNotification;
        this.addOption = addOption;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public TIMGroupAddOpt getAddOption() {
        return addOption;
    }

    /** Custom group fields: nothing in the stand-in sets any, so this is always empty. */
    public Map<String, byte[]> getCustom() {
        return new HashMap<>();
    }
}
