// Stand-in for Tencent's IM SDK (native + server, unavailable):
// conversation types (System holds friend and profile notices).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
