// Stand-in for Tencent's IM SDK (native + server, unavailable):
// relation to one user: 0 none, 1 in my list, 2 in theirs only, 3 both.
package com.tencent.imsdk.friendship;

public class TIMCheckFriendResult {
    private final String identifier;
    private final int resultType;
    private final String resultInfo;

    public TIMCheckFriendResult(String identifier, int resultType, String resultInfo) {
        this.identifier = identifier;
        this.resultType = resultType;
        this.resultInfo = resultInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResultType() {
        return resultType;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
