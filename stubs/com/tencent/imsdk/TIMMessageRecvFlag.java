// Stand-in for Tencent's IM SDK (native + server, unavailable):
// read state of a message for its owner; getValue() is 0 unread, 1 read.
package com.tencent.imsdk;

public enum TIMMessageRecvFlag {
    Unread, Read;

    public int getValue() {
        return ordinal();
    }
}
