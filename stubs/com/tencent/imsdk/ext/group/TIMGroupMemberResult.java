// Stand-in for Tencent's IM SDK (native + server, unavailable):
// per-user outcome of an invite or removal: result 1 done, 0 not done.
package com.tencent.imsdk.ext.group;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    public TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }
}
