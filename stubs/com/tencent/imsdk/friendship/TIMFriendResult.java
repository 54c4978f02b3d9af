// Stand-in for Tencent's IM SDK (native + server, unavailable):
// per-user outcome of a friend action, written by Gson as is.
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;
    private final int resultCode;
    private final String resultInfo;

    public TIMFriendResult(String identifier, int resultCode, String resultInfo) {
        this.identifier = identifier;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
