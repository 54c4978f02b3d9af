// Stand-in for Tencent's IM SDK (native + server, unavailable):
// which friend requests to list (requests made at or after timestamp, skipping seq, at most numPerPage).
package com.tencent.imsdk.friendship;

/** Type 1: requests to me, 2: requests I sent, 3: both. */
public class TIMFriendPendencyRequest {
    private long timestamp;
    private long numPerPage;
    private long seq;
    private int timPendencyGetType = 1;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getNumPerPage() {
        return numPerPage;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getTimPendencyGetType() {
        return timPendencyGetType;
    }

    public void setTimPendencyGetType(int timPendencyGetType) {
        this.timPendencyGetType = timPendencyGetType;
    }
}
