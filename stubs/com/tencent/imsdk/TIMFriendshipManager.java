// Stand-in for Tencent's IM SDK (native + server, unavailable): profiles, friend lists and friend requests.
package com.tencent.imsdk;

import com.tencent.imsdk.TIMSNSSystemElem.SubType;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps profiles, friend lists and requests in the shared in-process Store, changing them at once
 * and calling back before returning. Unlike the real SDK, getUsersProfile ignores forceUpdate.
 * modifySelfProfile accepts only the nick, image and allow-type fields and fails with BAD_ARG on
 * others, such as gender.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private static final String NICK = "Tag_Profile_IM_Nick", IMAGE = "Tag_Profile_IM_Image",
            ALLOW = "Tag_Profile_IM_AllowType", REMARK = "Tag_SNS_IM_Remark",
            NEED_CONFIRM = "AllowType_Type_NeedConfirm";
    private static final String[] RELATIONS = {"none", "in my list", "in their list only", "both ways"};

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        Store.run(cb, () -> {
            Store.login();
            List<TIMUserProfile> r = new ArrayList<>();
            for (String u : users) r.add(Store.user(u));
            return r;
        });
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        Store.run(cb, () -> Store.user(Store.login()));
    }

    /** Sets nick, face url and allow type (AllowType_Type_NeedConfirm or anything else: allow
     * any); tells the users who have me as a friend. */
    public void modifySelfProfile(Map<String, Object> profile, TIMCallBack cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            if (!Arrays.asList(NICK, IMAGE, ALLOW).containsAll(profile.keySet())) {
                throw new Store.Fail(Store.BAD_ARG, "unknown profile field");
            }
            TIMUserProfile p = Store.user(me);
            if (profile.containsKey(NICK)) p.nickName = (String) profile.get(NICK);
            if (profile.containsKey(IMAGE)) p.faceUrl = (String) profile.get(IMAGE);
            if (profile.containsKey(ALLOW)) p.allowType = (String) profile.get(ALLOW);
            for (Map.Entry<String, Map<String, TIMFriend>> e : Store.friends.entrySet()) {
                if (e.getValue().containsKey(me)) {
                    Store.notify(e.getKey(), TIMConversationType.System, "", new TIMProfileSystemElem(me));
                }
            }
        });
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        Store.run(cb, () -> new ArrayList<>(Store.friendsOf(Store.login()).values()));
    }

    /** Result code 0: now friends both ways; 1: pending (the target needs to confirm); 2: already
     * a friend. */
    public void addFriend(TIMFriendRequest req, TIMValueCallBack<TIMFriendResult> cb) {
        Store.run(cb, () -> {
            String me = Store.login(), to = req.getIdentifier();
            TIMUserProfile target = Store.user(to);
            if (to.equals(me)) throw new Store.Fail(Store.BAD_ARG, "cannot add oneself");
            if (Store.friendsOf(me).containsKey(to)) return new TIMFriendResult(to, 2, "already a friend");
            if (NEED_CONFIRM.equals(target.allowType) && !Store.friendsOf(to).containsKey(me)) {
                Store.friendReqs.removeIf(r -> r.from.equals(me) && r.to.equals(to));
                Store.Req r = new Store.Req(me, to, req.getAddWording(), req.getAddSource());
                Store.friendReqs.add(r);
                Store.notify(to, TIMConversationType.System, "",
                        new TIMSNSSystemElem(SubType.AddFriendReq, me, item(r, me)));
                return new TIMFriendResult(to, 1, "pending");
            }
            befriend(me, to, req.getAddWording());
            return new TIMFriendResult(to, 0, "added");
        });
    }

    /** Puts each in the other's list (with the request's wording), drops the requests between
     * them and tells other if its list changed. */
    private static void befriend(String me, String other, String wording) {
        Store.friendsOf(me).putIfAbsent(other, new TIMFriend(Store.users.get(other), "", wording, Store.now()));
        if (!Store.friendsOf(other).containsKey(me)) {
            Store.friendsOf(other).put(me, new TIMFriend(Store.users.get(me), "", wording, Store.now()));
            Store.notify(other, TIMConversationType.System, "",
                    new TIMSNSSystemElem(SubType.AddFriends, me, null));
        }
        Store.friendReqs.removeIf(r -> r.from.equals(me) && r.to.equals(other)
                || r.from.equals(other) && r.to.equals(me));
    }

    private static TIMFriendPendencyItem item(Store.Req r, String user) {
        return new TIMFriendPendencyItem(user, Store.users.get(user).nickName, r.msg, r.source);
    }

    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            List<TIMCheckFriendResult> r = new ArrayList<>();
            for (String u : info.getUsers()) {
                Store.user(u);
                int t = (Store.friendsOf(me).containsKey(u) ? 1 : 0)
                        | (info.getCheckType() == 2 && Store.friendsOf(u).containsKey(me) ? 2 : 0);
                r.add(new TIMCheckFriendResult(u, t, RELATIONS[t]));
            }
            return r;
        });
    }

    /** delType 1 removes them from my list only, 2 also me from theirs (and tells them). Result
     * code 0: removed, 3: was not in my list. */
    public void deleteFriends(List<String> users, int delType, TIMValueCallBack<List<TIMFriendResult>> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            for (String u : users) Store.user(u);
            List<TIMFriendResult> r = new ArrayList<>();
            for (String u : users) {
                boolean had = Store.friendsOf(me).remove(u) != null;
                if (delType == 2 && Store.friendsOf(u).remove(me) != null) {
                    Store.notify(u, TIMConversationType.System, "",
                            new TIMSNSSystemElem(SubType.DelFriends, me, null));
                }
                r.add(had ? new TIMFriendResult(u, 0, "deleted") : new TIMFriendResult(u, 3, "not a friend"));
            }
            return r;
        });
    }

    public void modifyFriend(String identifier, Map<String, Object> values, TIMCallBack cb) {
        Store.run(cb, () -> {
            TIMFriend f = Store.friendsOf(Store.login()).get(identifier);
            if (f == null) throw new Store.Fail(Store.NOT_FOUND, identifier + " is not a friend");
            if (!values.keySet().equals(Collections.singleton(REMARK))) {
                throw new Store.Fail(Store.BAD_ARG, "only " + REMARK + " can be changed");
            }
            Store.friendsOf(Store.me).put(identifier, new TIMFriend(f.getTimUserProfile(),
                    (String) values.get(REMARK), f.getAddWording(), f.getAddTime()));
        });
    }

    public void getPendencyList(TIMFriendPendencyRequest req, TIMValueCallBack<TIMFriendPendencyResponse> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            int t = req.getTimPendencyGetType();
            long skip = req.getSeq();
            List<TIMFriendPendencyItem> items = new ArrayList<>();
            for (Store.Req r : Store.friendReqs) {
                boolean in = (t & 1) != 0 && r.to.equals(me), out = (t & 2) != 0 && r.from.equals(me);
                if ((in || out) && r.time >= req.getTimestamp() && skip-- <= 0 && items.size() < req.getNumPerPage()) {
                    items.add(item(r, in ? r.from : r.to));
                }
            }
            return new TIMFriendPendencyResponse(items);
        });
    }

    /** Answers the pending request from the response's identifier: AGREE_AND_ADD makes both
     * friends (and tells the requester AddFriends), REJECT drops it (telling it DelFriendReq). */
    public void doResponse(TIMFriendResponse response, TIMValueCallBack<TIMFriendResult> cb) {
        Store.run(cb, () -> {
            String me = Store.login(), from = response.getIdentifier();
            Store.Req req = null;
            for (Store.Req r : Store.friendReqs) if (r.from.equals(from) && r.to.equals(me)) req = r;
            if (req == null) throw new Store.Fail(Store.NOT_FOUND, "no friend request from " + from);
            if (response.getResponseType() == TIMFriendResponse.AGREE_AND_ADD) {
                befriend(me, from, req.msg);
                return new TIMFriendResult(from, 0, "accepted");
            }
            if (response.getResponseType() != TIMFriendResponse.REJECT) {
                throw new Store.Fail(Store.BAD_ARG, "unknown response type");
            }
            Store.friendReqs.remove(req);
            Store.notify(from, TIMConversationType.System, "",
                    new TIMSNSSystemElem(SubType.DelFriendReq, me, null));
            return new TIMFriendResult(from, 0, "rejected");
        });
    }
}
