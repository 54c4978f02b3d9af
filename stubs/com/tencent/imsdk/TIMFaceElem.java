// Stand-in for Tencent's IM SDK (native + server, unavailable): emoji element, by index.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private int index;

    public TIMFaceElem() {
        super(TIMElemType.Face);
    }

    public int getIndex() {
        return index;
    }
}
