// Stand-in for Tencent's IM SDK (native + server, unavailable): a user's profile, written by Gson as is.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    String nickName;
    String faceUrl = "";
    String allowType = "AllowType_Type_AllowAny";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
        nickName = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
