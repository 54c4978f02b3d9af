// Stand-in for Tencent's IM SDK (native + server, unavailable): one entry of a group info reply.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupAddOpt;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupId, String groupName, String groupOwner, String faceUrl,
            String groupIntroduction, String groupNotification, TIMGroupAddOpt addOption) {
        super(groupId, groupName, groupOwner, faceUrl, groupIntroduction, groupNotification, addOption);
    }
}
