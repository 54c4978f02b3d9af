/*
 * Runs the friend and group channel calls as the logged-in user, with other users acting through
 * as(). Users made with Dart.user have unique names, because the IM layer keeps its users for the
 * whole test run. The second user's actions reach this user as onMessage pushes. lastElement()
 * reads the first content element of the newest message in the latest push. Each test relies on
 * its calls running in order, because every step depends on the state that earlier calls left.
 */
package com.quavizo.bdw;

import static com.quavizo.bdw.Dart.assertSuccess;
import static com.quavizo.bdw.Dart.list;
import static com.quavizo.bdw.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImFriendsGroupsTest {
    /**
     * A new Dart and activity for each test, since JUnit creates the test class again for every
     * test method.
     */
    private final Dart dart = new Dart();

    /** The second user's turn: the same channel calls, made as that user of the IM stand-in. */
    private Object as(String user, String method, Object... keysAndValues) {
        Object[] reply = new Object[1];
        TIMManager.actAs(user, () -> reply[0] = assertSuccess(dart.call(method, keysAndValues)));
        return reply[0];
    }

    private Map<String, Object> lastElement() {
        List<Map<String, Object>> messages = list(dart.lastPush("onMessage"));
        // The casts are unchecked. A push with no messages, or with an empty content list, throws
        // IndexOutOfBoundsException.
        return ((List<Map<String, Object>>) messages.get(messages.size() - 1).get("content")).get(0);
    }

    @Test
    public void friendRequestsAreAnsweredAndFriendsListed() {
        String alice = dart.login("alice");
        // Only alice logs in. bob and carol exist just as names that as() acts under.
        String bob = Dart.user("bob");
        String carol = Dart.user("carol");
        assertSuccess(dart.call("setSelfProfile", "faceUrl", "", "nickName", "Alice"));
        as(bob, "addFriend", "id", alice, "reqMessage", "hi, bob here");
        // bob's request reaches alice as a message whose element lists the requester under
        // "addFriend".
        assertEquals(Arrays.asList(bob), lastElement().get("addFriend"));
        List<Map<String, Object>> pending = list(assertSuccess(dart.call("getPendencyList")));
        assertEquals(bob, pending.get(0).get("identifier"));
        assertEquals("hi, bob here", pending.get(0).get("addWording"));
        assertSuccess(dart.call("doResponse", "id", bob, "method", "1"));
        // Answer "1" leads to checkFriend type "3". Below, answer "0" for carol leads to type "0".
        assertEquals("3", map(assertSuccess(dart.call("checkFriend", "id", bob))).get("type"));

        as(carol, "addFriend", "id", alice, "reqMessage", "carol");
        assertSuccess(dart.call("doResponse", "id", carol, "method", "0"));
        assertEquals("0", map(assertSuccess(dart.call("checkFriend", "id", carol))).get("type"));

        as(bob, "setSelfProfile", "faceUrl", "http://127.0.0.1/bob.png", "nickName", "Bob");
        // bob's profile change reaches alice as an element whose "getOpUser" is bob.
        assertEquals(bob, lastElement().get("getOpUser"));
        // modFriend answers with the int 0 when it succeeds.
        assertEquals(0, assertSuccess(dart.call("modFriend", "id", bob, "remark", "old friend")));
        Map<String, Object> friend = list(assertSuccess(dart.call("getFriendList"))).get(0);
        assertEquals("old friend", friend.get("remark"));
        assertEquals("http://127.0.0.1/bob.png", friend.get("faceUrl"));
        // "profile" is itself a JSON string, so it is parsed a second time.
        assertEquals("Bob", map(friend.get("profile")).get("nickName"));

        assertSuccess(dart.call("delFriend", "id", bob));
        assertTrue(list(assertSuccess(dart.call("getFriendList"))).isEmpty());
        // Once bob is no longer a friend, changing his remark is an error.
        assertEquals("error", dart.call("modFriend", "id", bob, "remark", "gone").kind);
        // carol was refused earlier, so this is a new request. Its reply names her as
        // "identifier".
        Map<String, Object> added = map(assertSuccess(dart.call("addFriend", "id", carol, "reqMessage", "")));
        assertEquals(carol, added.get("identifier"));
    }

    @Test
    public void groupsAreRunByTheirOwner() {
        String alice = dart.login("alice");
        String bob = Dart.user("bob");
        String carol = Dart.user("carol");
        String dave = Dart.user("dave");
        // The creator owns the group, and the ids list gives its first members besides the owner.
        // The reply is the new group id.
        String gid = (String) assertSuccess(dart.call("groupCreate", "name", "team", "ids", new ArrayList<>(Arrays.asList(bob))));
        assertEquals(0, assertSuccess(dart.call("groupRename", "gid", gid, "name", "crew")));
        assertEquals(0, assertSuccess(dart.call("groupSetFaceUrl", "gid", gid, "faceUrl", "http://127.0.0.1/g.png")));
        assertEquals(0, assertSuccess(dart.call("groupIntro", "gid", gid, "intro", "we sail")));
        assertEquals(0, assertSuccess(dart.call("groupNotice", "gid", gid, "notice", "at dawn")));
        Map<String, Object> detail = map(assertSuccess(dart.call("groupDetailInfo", "gid", gid)));
        assertEquals("crew", detail.get("name"));
        assertEquals(alice, detail.get("owner"));
        // A new group reads addOpt "1" until groupSetAddOpt changes it further down.
        assertEquals("1", detail.get("addOpt"));
        assertEquals("we sail", detail.get("intro"));
        // The notice set above comes back under the key "note".
        assertEquals("at dawn", detail.get("note"));
        assertEquals("crew", list(assertSuccess(dart.call("groupList"))).get(0).get("name"));

        as(carol, "groupApplyJoin", "gid", gid, "msg", "let me in");
        // carol's application reaches alice, the owner, as an element carrying the group id under
        // "getGroupID".
        assertEquals(gid, lastElement().get("getGroupID"));
        as(dave, "groupApplyJoin", "gid", gid, "msg", "me too");
        List<Map<String, Object>> requests = list(assertSuccess(dart.call("groupPendencyList")));
        // Requests are listed in the order they were made, carol first.
        assertEquals("let me in", requests.get(0).get("addWording"));
        assertEquals(0, assertSuccess(dart.call("groupPendencyApply", "gid", gid, "uid", carol, "opt", "1")));
        assertEquals(0, assertSuccess(dart.call("groupPendencyApply", "gid", gid, "uid", dave, "opt", "0")));
        // An id with no pending request fails with this fixed error code.
        assertEquals("处理未决失败", dart.call("groupPendencyApply", "gid", gid, "uid", "nobody", "opt", "1").code);
        // Members are listed in the order they joined. dave was refused, so he is not among them.
        assertEquals(Arrays.asList(alice, bob, carol), members(dart.call("groupMembers", "gid", gid)));

        assertEquals(0, assertSuccess(dart.call("groupInvite", "gid", gid, "ids", new ArrayList<>(Arrays.asList(dave)))));
        assertEquals(0, assertSuccess(dart.call("groupSetUserCard", "gid", gid, "uid", bob, "card", "first mate")));
        assertEquals(0, assertSuccess(dart.call("groupDeleteMember", "gid", gid, "msg", "bye", "ids", new ArrayList<>(Arrays.asList(dave)))));
        assertFalse(members(dart.call("groupMembers", "gid", gid)).contains(dave));
        assertEquals(0, assertSuccess(dart.call("groupSetAddOpt", "gid", gid, "opt", "0")));
        assertEquals("0", map(assertSuccess(dart.call("groupDetailInfo", "gid", gid))).get("addOpt"));
        // alice owns this group, so she cannot leave it.
        assertEquals("error", dart.call("groupExit", "gid", gid).kind);

        // Here bob owns the group and alice is a member, which lets her leave it below.
        String bobs = (String) as(bob, "groupCreate", "name", "bob's", "ids", new ArrayList<>(Arrays.asList(alice)));
        as(bob, "groupRename", "gid", bobs, "name", "bob's boat");
        // The rename reaches alice as an element whose "tip" holds the new name.
        assertEquals("bob's boat", lastElement().get("tip"));
        assertEquals(0, assertSuccess(dart.call("groupExit", "gid", bobs)));
        // After alice leaves, listing that group's members fails for her.
        assertEquals("error", dart.call("groupMembers", "gid", bobs).kind);
    }

    private static List<Object> members(Dart.Reply reply) {
        // Gson parses into a raw List, so the ids come back as Strings and can be compared
        // directly with the names.
        return new Gson().fromJson((String) assertSuccess(reply), List.class);
    }
}
