// Stand-in for Tencent's IM SDK (native + server, unavailable):
// the in-process server state shared by the stand-in classes, and event delivery.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

final class Store {
    static final int NO_LOGIN = 1, NOT_FOUND = 2, DENIED = 3, BAD_ARG = 4;

    static boolean ready;
    /** Acting user: the signed-in one, or the one running TIMManager.actAs. */
    static String me;
    /** Signed-in user: only its messages and notices reach the listeners. */
    static String online;
    static final List<TIMMessageListener> listeners = new ArrayList<>();
    static TIMUserConfig config = new TIMUserConfig();
    static final Map<String, TIMUserProfile> users = new HashMap<>();
    /** Friend lists: owner -> friend id -> entry. Each user has their own list. */
    static final Map<String, Map<String, TIMFriend>> friends = new HashMap<>();
    static final List<Req> friendReqs = new ArrayList<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    /** Messages of each user's conversations, oldest first. */
    static final Map<TIMConversation, List<TIMMessage>> convs = new LinkedHashMap<>();
    private static int seq;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A friend request (to = user) or a join request (to = group id). */
    static final class Req {
        final String from, to, msg, source;
        final long time = now();

        Req(String from, String to, String msg, String source) {
            this.from = from;
            this.to = to;
            this.msg = msg;
            this.source = source;
        }
    }

    static final class Group {
        final String id, owner;
        String name, faceUrl = "", intro = "", notice = "";
        TIMGroupAddOpt addOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
        /** Member -> name card, in joining order. */
        final Map<String, String> members = new LinkedHashMap<>();
        final List<Req> reqs = new ArrayList<>();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    static <T> void run(TIMValueCallBack<T> cb, Supplier<T> body) {
        T r;
        try {
            r = body.get();
        } catch (Fail f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(r);
    }

    static void run(TIMCallBack cb, Runnable body) {
        try {
            body.run();
        } catch (Fail f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess();
    }

    static String login() {
        if (me == null) throw new Fail(NO_LOGIN, "not logged in");
        return me;
    }

    static TIMUserProfile signUp(String id) {
        return users.computeIfAbsent(id, TIMUserProfile::new);
    }

    static TIMUserProfile user(String id) {
        TIMUserProfile p = users.get(id);
        if (p == null) throw new Fail(NOT_FOUND, "unknown user " + id);
        return p;
    }

    static Group group(String gid) {
        login();
        Group g = groups.get(gid);
        if (g == null) throw new Fail(NOT_FOUND, "unknown group " + gid);
        return g;
    }

    static Group member(String gid) {
        Group g = group(gid);
        if (!g.members.containsKey(me)) throw new Fail(DENIED, "not a member of " + gid);
        return g;
    }

    static Group owned(String gid) {
        Group g = member(gid);
        if (!me.equals(g.owner)) throw new Fail(DENIED, "not the owner of " + gid);
        return g;
    }

    static Map<String, TIMFriend> friendsOf(String id) {
        return friends.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    static List<TIMMessage> msgs(TIMConversation c) {
        List<TIMMessage> l = convs.get(c);
        return l == null ? Collections.emptyList() : l;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newId(String prefix) {
        return prefix + ++seq;
    }

    /** Stores m in its owner's conversation and hands it over if the owner is signed in. */
    static void store(TIMMessage m) {
        convs.computeIfAbsent(m.conv, k -> new ArrayList<>()).add(m);
        deliver(m);
    }

    /** A notice from the acting user to user to (not stored: only a signed-in user gets it). */
    static void notify(String to, TIMConversationType type, String peer, TIMElem e) {
        TIMMessage m = new TIMMessage();
        m.elems.add(e);
        deliver(m.stamp(newId("msg"), me, now(), new TIMConversation(to, type, peer), false));
    }

    private static void deliver(TIMMessage m) {
        if (!m.conv.owner.equals(online) || m.isSelf()) return;
        for (TIMMessageListener l : new ArrayList<>(listeners)) l.onNewMessages(Collections.singletonList(m));
        TIMElem e = m.elems.get(0);
        if (e instanceof TIMGroupTipsElem && config.groupListener != null) {
            config.groupListener.onGroupTipsEvent((TIMGroupTipsElem) e);
        }
    }
}
