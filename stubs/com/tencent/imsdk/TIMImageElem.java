// Stand-in for Tencent's IM SDK (native + server, unavailable):
// image element; TIMMessage.addElement refuses it unless the path is a readable file.
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
