// Stand-in for Tencent's IM SDK (native + server, unavailable):
// a user's conversation; plain data (owner, type, peer) that Gson can write.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Keeps each user's messages in the shared in-process Store instead of a server. sendMessage
 * stores the sender's copy plus one copy in each recipient's own conversation. Every callback runs
 * before the method returns, whereas the real SDK answers later over the network.
 */
public class TIMConversation {
    final String owner;
    final TIMConversationType type;
    final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Checks that the acting user owns this conversation and that the peer exists. */
    private List<TIMMessage> open() {
        if (!Store.login().equals(owner)) throw new Store.Fail(Store.DENIED, "conversation of " + owner);
        if (type == TIMConversationType.Group) Store.group(peer);
        else Store.user(peer);
        return Store.msgs(this);
    }

    private static int indexOf(List<TIMMessage> l, TIMMessage m) {
        for (int i = 0; i < l.size(); i++) if (l.get(i).msgId.equals(m.msgId)) return i;
        throw new Store.Fail(Store.NOT_FOUND, "message " + m.msgId + " is not in this conversation");
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        Store.run(cb, () -> {
            open();
            String me = owner;
            if (msg.msgId != null || msg.elems.isEmpty()) {
                throw new Store.Fail(Store.BAD_ARG, "message empty or already sent");
            }
            List<String> to = type == TIMConversationType.Group
                    ? new ArrayList<>(Store.member(peer).members.keySet()) : Collections.singletonList(peer);
            Store.store(msg.stamp(Store.newId("msg"), me, Store.now(), this, true));
            for (String u : to) {
                if (u.equals(me)) continue;
                TIMMessage c = new TIMMessage();
                c.elems.addAll(msg.elems);
                Store.store(c.stamp(msg.msgId, me, msg.time,
                        new TIMConversation(u, type, type == TIMConversationType.Group ? peer : me), false));
            }
            return msg;
        });
    }

    /** Up to count messages, newest first, older than last (or from the newest if last is null). */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        Store.run(cb, () -> {
            List<TIMMessage> l = open(), r = new ArrayList<>();
            for (int i = (last == null ? l.size() : indexOf(l, last)) - 1; i >= 0 && r.size() < count; i--) {
                r.add(l.get(i));
            }
            return r;
        });
    }

    /** Marks msg and everything older read; null marks the whole conversation. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        Store.run(cb, () -> {
            List<TIMMessage> l = open();
            for (int i = msg == null ? l.size() - 1 : indexOf(l, msg); i >= 0; i--) l.get(i).read = true;
        });
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : Store.msgs(this)) if (!m.read) n++;
        return n;
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> l = Store.msgs(this);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Marks every copy of an own sent message revoked and tells the revoke listener. */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        Store.run(cb, () -> {
            List<TIMMessage> l = open();
            TIMMessage m = l.get(indexOf(l, msg));
            if (!owner.equals(m.sender) || m.status != TIMMessageStatus.SendSucc) {
                throw new Store.Fail(Store.DENIED, "only an own sent message can be revoked");
            }
            boolean seen = false;
            for (List<TIMMessage> ml : Store.convs.values()) {
                for (TIMMessage c : ml) {
                    if (!c.msgId.equals(m.msgId)) continue;
                    c.status = TIMMessageStatus.HasRevoked;
                    seen |= c.conv.owner.equals(Store.online);
                }
            }
            if (seen && Store.config.revokedListener != null) {
                Store.config.revokedListener.onMessageRevoked(new TIMMessageLocator(m.msgId));
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) return false;
        TIMConversation c = (TIMConversation) o;
        return Objects.equals(owner, c.owner) && type == c.type && Objects.equals(peer, c.peer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, type, peer);
    }
}
