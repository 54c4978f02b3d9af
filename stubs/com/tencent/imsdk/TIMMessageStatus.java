// Stand-in for Tencent's IM SDK (native + server, unavailable):
// message status; getStatus() is 1 (Sending, not sent yet) to 4 (HasRevoked).
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, HasDeleted, HasRevoked;

    public int getStatus() {
        return ordinal() + 1;
    }
}
