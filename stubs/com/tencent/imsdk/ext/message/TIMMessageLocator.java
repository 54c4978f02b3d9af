// Stand-in for Tencent's IM SDK (native + server, unavailable): names a revoked message.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final String msgId;

    public TIMMessageLocator(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
