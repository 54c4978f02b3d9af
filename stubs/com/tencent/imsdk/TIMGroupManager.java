// Stand-in for Tencent's IM SDK (native + server, unavailable): groups, members, join requests and group info.
package com.tencent.imsdk;

import com.tencent.imsdk.TIMGroupSystemElem.SubType;
import com.tencent.imsdk.TIMGroupTipsElem.TipsType;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo.Type;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Groups are owned by their creator, who alone may remove members, change the group info and
 * answer join requests; any member may invite. A new group takes join requests (AUTH). */
public class TIMGroupManager {
    /**
     * Keeps every group, member list and join request in the shared local Store and answers each
     * call through Store.run rather than a server. Notices reach users through Store.notify,
     * either as a system element addressed to one user or as a tip to every member but the acting
     * user.
     */
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class CreateGroupParam {
        final String name;
        List<TIMGroupMemberInfo> members = new ArrayList<>();

        /** Only "Public" groups exist here; the type is not kept. */
        public CreateGroupParam(String type, String name) {
            this.name = name;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    public static class DeleteMemberParam {
        final String groupId;
        final List<String> members;
        String reason = "";

        public DeleteMemberParam(String groupId, List<String> members) {
            this.groupId = groupId;
            this.members = members;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    public static class ModifyGroupInfoParam {
        final String groupId;
        final Map<Type, String> changes = new EnumMap<>(Type.class);

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String name) {
            changes.put(Type.Name, name);
        }

        public void setFaceUrl(String url) {
            changes.put(Type.FaceUrl, url);
        }

        public void setIntroduction(String intro) {
            changes.put(Type.Introduction, intro);
        }

        public void setNotification(String notice) {
            changes.put(Type.Notification, notice);
        }

        public void setAddOption(TIMGroupAddOpt opt) {
            changes.put(Type.AddOption, opt.name());
        }
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String user;
        String nameCard = "";

        public ModifyMemberInfoParam(String groupId, String user) {
            this.groupId = groupId;
            this.user = user;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }
    }

    /** A notice from the acting user to one user. */
    private static void sys(String to, Store.Group g, SubType t, String reason) {
        Store.notify(to, TIMConversationType.Group, g.id, new TIMGroupSystemElem(t, Store.me, g.id, reason));
    }

    /** A tip from the acting user to the other members. */
    private static void tips(Store.Group g, TipsType t, List<String> users,
            List<TIMGroupTipsElemGroupInfo> info) {
        TIMGroupTipsElem e = new TIMGroupTipsElem(t, g.id, g.name, Store.me, users, info);
        for (String m : g.members.keySet()) {
            if (!m.equals(Store.me)) Store.notify(m, TIMConversationType.Group, g.id, e);
        }
    }

    private static void joined(Store.Group g, String user) {
        tips(g, TipsType.Join, Collections.singletonList(user), new ArrayList<>());
        g.members.put(user, "");
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            List<TIMGroupBaseInfo> r = new ArrayList<>();
            for (Store.Group g : Store.groups.values()) {
                if (g.members.containsKey(me)) r.add(new TIMGroupBaseInfo(g.id, g.name));
            }
            return r;
        });
    }

    /** Answers the new group id; the members get InviteToGroup. */
    public void createGroup(CreateGroupParam p, TIMValueCallBack<String> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            for (TIMGroupMemberInfo m : p.members) Store.user(m.getUser());
            Store.Group g = new Store.Group(Store.newId("group"), p.name, me);
            Store.groups.put(g.id, g);
            g.members.put(me, "");
            for (TIMGroupMemberInfo m : p.members) {
                if (g.members.putIfAbsent(m.getUser(), m.nameCard) == null) {
                    sys(m.getUser(), g, SubType.InviteToGroup, "");
                }
            }
            return g.id;
        });
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        Store.run(cb, () -> {
            List<TIMGroupDetailInfoResult> r = new ArrayList<>();
            for (String id : groupIds) {
                Store.Group g = Store.group(id);
                r.add(new TIMGroupDetailInfoResult(g.id, g.name, g.owner, g.faceUrl, g.intro, g.notice, g.addOpt));
            }
            return r;
        });
    }

    /** Result 1: added (InviteToGroup to them, a Join tip to the others), 0: already a member. */
    public void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.member(groupId);
            for (String u : users) Store.user(u);
            List<TIMGroupMemberResult> r = new ArrayList<>();
            List<String> added = new ArrayList<>();
            for (String u : users) {
                boolean add = !g.members.containsKey(u) && !added.contains(u);
                if (add) added.add(u);
                // Here an invitee who is already a member, or is named twice, gets 0. The real
                // SDK's TIMGroupMemberResult uses 0 for a failure and 2 for "already a member".
                r.add(new TIMGroupMemberResult(u, add ? 1 : 0));
            }
            if (!added.isEmpty()) tips(g, TipsType.Join, added, new ArrayList<>());
            for (String u : added) {
                g.members.put(u, "");
                sys(u, g, SubType.InviteToGroup, "");
            }
            return r;
        });
    }

    /** ANY: joins at once; AUTH: a request for the owner (JoinGroupRequest); FORBID: refused. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.group(groupId);
            String me = Store.me;
            if (g.members.containsKey(me)) throw new Store.Fail(Store.BAD_ARG, "already a member");
            if (g.addOpt == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID) throw new Store.Fail(Store.DENIED, "no joining");
            if (g.addOpt == TIMGroupAddOpt.TIM_GROUP_ADD_ANY) {
                joined(g, me);
                return;
            }
            g.reqs.removeIf(r -> r.from.equals(me));
            g.reqs.add(new Store.Req(me, g.id, reason, ""));
            sys(g.owner, g, SubType.JoinGroupRequest, reason);
        });
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.member(groupId);
            if (Store.me.equals(g.owner)) throw new Store.Fail(Store.DENIED, "the owner cannot quit");
            g.members.remove(Store.me);
            tips(g, TipsType.Quit, Collections.singletonList(Store.me), new ArrayList<>());
        });
    }

    /** Result 1: removed (KickOffFromGroup with the reason to them, a Kick tip to the others), 0:
     * not a member (or the owner). */
    public void deleteGroupMember(DeleteMemberParam p, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Store.run(cb, () -> {
            // Only the owner may remove members here, because this stub has no admin role. In the
            // real SDK, group admins may remove members too.
            Store.Group g = Store.owned(p.groupId);
            for (String u : p.members) Store.user(u);
            List<TIMGroupMemberResult> r = new ArrayList<>();
            List<String> kicked = new ArrayList<>();
            for (String u : p.members) {
                boolean out = !u.equals(g.owner) && g.members.remove(u) != null;
                if (out) {
                    kicked.add(u);
                    sys(u, g, SubType.KickOffFromGroup, p.reason);
                }
                r.add(new TIMGroupMemberResult(u, out ? 1 : 0));
            }
            if (!kicked.isEmpty()) tips(g, TipsType.Kick, kicked, new ArrayList<>());
            return r;
        });
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Store.run(cb, () -> {
            List<TIMGroupMemberInfo> r = new ArrayList<>();
            for (Map.Entry<String, String> e : Store.member(groupId).members.entrySet()) {
                TIMGroupMemberInfo m = new TIMGroupMemberInfo(e.getKey());
                m.nameCard = e.getValue();
                r.add(m);
            }
            return r;
        });
    }

    /** The other members get a ModifyGroupInfo tip listing the changed fields. */
    public void modifyGroupInfo(ModifyGroupInfoParam p, TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.owned(p.groupId);
            List<TIMGroupTipsElemGroupInfo> info = new ArrayList<>();
            for (Map.Entry<Type, String> e : p.changes.entrySet()) {
                String v = e.getValue();
                switch (e.getKey()) {
                    case Name: g.name = v; break;
                    case FaceUrl: g.faceUrl = v; break;
                    case Introduction: g.intro = v; break;
                    case Notification: g.notice = v; break;
                    default: g.addOpt = TIMGroupAddOpt.valueOf(v);
                }
                info.add(new TIMGroupTipsElemGroupInfo(e.getKey(), v));
            }
            if (!info.isEmpty()) tips(g, TipsType.ModifyGroupInfo, new ArrayList<>(), info);
        });
    }

    /** A member may set their own name card; the owner anyone's. */
    public void modifyMemberInfo(ModifyMemberInfoParam p, TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.member(p.groupId);
            if (!g.members.containsKey(p.user)) throw new Store.Fail(Store.NOT_FOUND, p.user + " is not a member");
            // Only the member themself or the owner passes this check. The real SDK also lets
            // group admins change other members' name cards.
            if (!p.user.equals(Store.me) && !Store.me.equals(g.owner)) throw new Store.Fail(Store.DENIED, "not owner");
            g.members.put(p.user, p.nameCard);
        });
    }

    /** Join requests to the groups the signed-in user owns. */
    public void getGroupPendencyList(TIMGroupPendencyGetParam p, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        Store.run(cb, () -> {
            String me = Store.login();
            List<TIMGroupPendencyItem> r = new ArrayList<>();
            for (Store.Group g : Store.groups.values()) {
                if (!g.owner.equals(me)) continue;
                for (Store.Req q : g.reqs) {
                    if (q.time >= p.getTimestamp() && r.size() < p.getNumPerPage()) r.add(item(q));
                }
            }
            return new TIMGroupPendencyListGetSucc(r);
        });
    }

    private static TIMGroupPendencyItem item(Store.Req q) {
        return new TIMGroupPendencyItem(q.to, q.from, q.msg) {
            @Override
            public void accept(String msg, TIMCallBack cb) {
                answer(q, true, msg, cb);
            }

            @Override
            public void refuse(String msg, TIMCallBack cb) {
                answer(q, false, msg, cb);
            }
        };
    }

    /** The applicant gets JoinGroupAccept / JoinGroupRefuse with msg; on accept the others a Join tip. */
    private static void answer(Store.Req q, boolean accept, String msg, TIMCallBack cb) {
        Store.run(cb, () -> {
            Store.Group g = Store.owned(q.to);
            if (!g.reqs.remove(q)) throw new Store.Fail(Store.NOT_FOUND, "request already answered");
            if (accept && !g.members.containsKey(q.from)) joined(g, q.from);
            sys(q.from, g, accept ? SubType.JoinGroupAccept : SubType.JoinGroupRefuse, msg);
        });
    }
}
