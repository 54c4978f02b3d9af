// Stand-in for Tencent's IM SDK (native + server, unavailable): sign-in, listeners and conversations.
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs action as user identifier (created if new) while the signed-in user stays signed in,
     * so a program can play a second user: whatever the action sends or requests through the
     * normal API reaches the signed-in user's listeners like any new message.
     */
    public static void actAs(String identifier, Runnable action) {
        String was = Store.me;
        Store.signUp(identifier);
        Store.me = identifier;
        try {
            action.run();
        } finally {
            Store.me = was;
        }
    }

    public void init(Context context, TIMSdkConfig config) {
        Store.ready = true;
    }

    public void addMessageListener(TIMMessageListener l) {
        Store.listeners.add(l);
    }

    public void setUserConfig(TIMUserConfig config) {
        Store.config = config;
    }

    /** Any identifier with a non-empty userSig signs in; a new one gets a fresh profile. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        Store.run(cb, () -> {
            if (!Store.ready) throw new Store.Fail(Store.BAD_ARG, "init not called");
            if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                throw new Store.Fail(Store.DENIED, "identifier and userSig are required");
            }
            Store.signUp(identifier);
            Store.me = Store.online = identifier;
            if (Store.config.connListener != null) Store.config.connListener.onConnected();
        });
    }

    public void logout(TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.login();
            Store.me = Store.online = null;
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(Store.me, type, peer);
    }

    /** The signed-in user's conversations that hold or held messages, oldest first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> r = new ArrayList<>();
        for (TIMConversation c : Store.convs.keySet()) if (c.owner.equals(Store.me)) r.add(c);
        return r;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return Store.me != null && Store.convs.remove(new TIMConversation(Store.me, type, peer)) != null;
    }
}
