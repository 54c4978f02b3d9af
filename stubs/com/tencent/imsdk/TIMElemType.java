// Stand-in for Tencent's IM SDK (native + server, unavailable):
// element types; value() is 1 for Text up to 8 for ProfileTips.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Face, Custom, GroupTips, GroupSystem, SNSTips, ProfileTips;

    public int value() {
        return ordinal() + 1;
    }
}
