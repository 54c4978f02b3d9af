// Stand-in for Tencent's IM SDK (native + server, unavailable):
// a message; each side of a conversation holds its own copy under one msgId.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String msgId;
    String sender;
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean read;
    TIMConversation conv;

    TIMMessage stamp(String msgId, String sender, long time, TIMConversation conv, boolean read) {
        this.msgId = msgId;
        this.sender = sender;
        this.time = time;
        this.conv = conv;
        this.read = read;
        status = TIMMessageStatus.SendSucc;
        return this;
    }

    /** Returns 1 (and adds nothing) for an image whose path is no readable file, else 0. */
    public int addElement(TIMElem e) {
        if (e instanceof TIMImageElem) {
            String p = ((TIMImageElem) e).path;
            if (p == null || !new File(p).isFile() || !new File(p).canRead()) return 1;
        }
        elems.add(e);
        return 0;
    }

    public void copyFrom(TIMMessage other) {
        elems.clear();
        elems.addAll(other.elems);
    }

    public String getMsgId() {
        return msgId;
    }

    /** Whether the holder of this copy sent it. */
    public boolean isSelf() {
        return conv != null && conv.owner != null && conv.owner.equals(sender);
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMMessageRecvFlag getRecvFlag() {
        return read ? TIMMessageRecvFlag.Read : TIMMessageRecvFlag.Unread;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) {
        Store.run(cb, () -> Store.user(sender));
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMConversation getConversation() {
        return conv;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    /** Deletes this copy from its conversation; false if it is not there. */
    public boolean remove() {
        if (conv == null || !Store.msgs(conv).remove(this)) return false;
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return msgId != null && msgId.equals(locator.getMsgId());
    }
}
