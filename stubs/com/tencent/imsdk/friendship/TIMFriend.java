// Stand-in for Tencent's IM SDK (native + server, unavailable): an entry of a user's friend list.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend {
    private final TIMUserProfile profile;
    private final String remark;
    private final String addWording;
    private final long addTime;

    public TIMFriend(TIMUserProfile profile, String remark, String addWording, long addTime) {
        this.profile = profile;
        this.remark = remark;
        this.addWording = addWording;
        this.addTime = addTime;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return remark;
    }

    public String getAddWording() {
        return addWording;
    }

    public long getAddTime() {
        return addTime;
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }
}
