/*
 * Drives the IM bridge methods through the Dart helper and checks each Reply's kind, code or
 * value. Each call names a method followed by key/value string arguments, and lastPush reads the
 * newest event pushed under a given name. The static text helper sends C2C text as another user,
 * so traffic arrives in the logged-in user's conversations and in onMessage pushes. Every test
 * except the login one starts with dart.login, and the later calls run inside that session.
 */
package com.quavizo.bdw;

import static com.quavizo.bdw.Dart.assertSuccess;
import static com.quavizo.bdw.Dart.list;
import static com.quavizo.bdw.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    /**
     * JUnit builds a new test object for every test method, so each test gets its own Dart
     * instance.
     */
    private final Dart dart = new Dart();

    /**
     * Builds a message with one text element and sends it over the C2C conversation with `to`. The
     * send runs inside TIMManager.actAs, so `from` is the sender rather than the user logged in
     * through Dart.
     */
    private static void text(String from, String to, String text) {
        TIMManager.actAs(from, () -> {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, to).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                // A failed send throws AssertionError carrying the SDK's description; a successful
                // send needs no further check.
                public void onError(int code, String desc) { throw new AssertionError(desc); }
                public void onSuccess(TIMMessage sent) { }
            });
        });
    }

    /**
     * Reads `key` from the first element of the message's "content" list. It throws
     * NullPointerException if "content" is absent and IndexOutOfBoundsException if the list is
     * empty.
     */
    private static Object content(Map<String, Object> message, String key) {
        return ((List<Map<String, Object>>) message.get("content")).get(0).get(key);
    }

    @Test
    public void loginRefusesAnEmptyUserSigAndLogoutSignsOut() {
        String alice = Dart.user("alice");
        // An empty userSig is refused with a Reply of kind "error", and its code names both
        // required fields.
        Dart.Reply refused = dart.call("imLogin", "identifier", alice, "userSig", "");
        assertEquals("error", refused.kind);
        assertEquals("identifier and userSig are required", refused.code);
        // A nonempty userSig is accepted here and yields the string "succ", while logout yields
        // the number 0.
        assertEquals("succ", assertSuccess(dart.call("imLogin", "identifier", alice, "userSig", "sig")));
        assertEquals(0, assertSuccess(dart.call("logout")));
        // Once logged out, a call that needs a session comes back with kind "error".
        assertEquals("error", dart.call("getSelfProfile").kind);
    }

    @Test
    public void profilesAreReadAndTheOwnOneIsSet() {
        // dart.login returns the identifier it logged in as; bob only gets an identifier from
        // Dart.user.
        String alice = dart.login("alice");
        String bob = Dart.user("bob");
        assertEquals(0, assertSuccess(dart.call("setSelfProfile", "faceUrl", "http://127.0.0.1/a.png", "nickName", "Alice")));
        Map<String, Object> self = map(assertSuccess(dart.call("getSelfProfile")));
        assertEquals("Alice", self.get("nickName"));
        assertEquals("http://127.0.0.1/a.png", self.get("faceUrl"));
        assertEquals(alice, self.get("identifier"));
        // Another user's profile is readable, and its nickName equals the identifier; an unknown
        // identifier gives an error Reply.
        assertEquals(bob, map(assertSuccess(dart.call("getUserProfile", "identifier", bob))).get("nickName"));
        assertEquals("error", dart.call("getUserProfile", "identifier", "nobody").kind);
    }

    @Test
    public void conversationsPageCountAndDelete() {
        String alice = dart.login("alice");
        String bob = Dart.user("bob");
        // Bob sends three texts, and the latest onMessage push is a list whose first entry is
        // "three".
        text(bob, alice, "one");
        text(bob, alice, "two");
        text(bob, alice, "three");
        List<Map<String, Object>> pushed = list(dart.lastPush("onMessage"));
        assertEquals("three", content(pushed.get(0), "content"));

        assertEquals(bob, map(assertSuccess(dart.call("getConversation", "type", "C2C", "id", bob))).get("peer"));
        assertEquals(bob, list(assertSuccess(dart.call("getConversationList"))).get(0).get("peer"));
        // The unread count is a long, and this call takes the key "ctype" where the other
        // conversation calls take "type". The count goes from 3L to 0L after setConversationRead.
        assertEquals(3L, assertSuccess(dart.call("getUnreadCount", "ctype", "C2C", "id", bob)));
        assertEquals(0, assertSuccess(dart.call("setConversationRead", "type", "C2C", "id", bob)));
        assertEquals(0L, assertSuccess(dart.call("getUnreadCount", "ctype", "C2C", "id", bob)));
        assertEquals("three", content(map(assertSuccess(dart.call("getConversationLastMsg", "type", "C2C", "id", bob))), "content"));

        // An empty msgId pages from the newest messages. Paging again from the msgId of the second
        // message returned reaches "one", the first message sent.
        List<Map<String, Object>> newest = list(assertSuccess(dart.call("getConversationMsg", "type", "C2C", "id", bob, "count", "2", "msgId", "")));
        assertEquals(2, newest.size());
        String anchor = (String) newest.get(1).get("msgId");
        List<Map<String, Object>> older = list(assertSuccess(dart.call("getConversationMsg", "type", "C2C", "id", bob, "count", "2", "msgId", anchor)));
        assertEquals("one", content(older.get(0), "content"));
        // An unknown anchor is reported in the Reply's value, not in its code.
        Dart.Reply unknown = dart.call("getConversationMsg", "type", "C2C", "id", bob, "count", "2", "msgId", "no-such-id");
        assertEquals("msg id error", unknown.value);

        // A first delete succeeds and a second one errors. After that, the last-message query
        // succeeds with a null value.
        assertEquals(0, assertSuccess(dart.call("deleteConversation", "type", "C2C", "id", bob)));
        assertEquals("error", dart.call("deleteConversation", "type", "C2C", "id", bob).kind);
        assertNull(assertSuccess(dart.call("getConversationLastMsg", "type", "C2C", "id", bob)));
    }

    @Test
    public void messagesAreSentForwardedRevokedAndDeleted() throws Exception {
        dart.login("alice");
        String bob = Dart.user("bob");
        String carol = Dart.user("carol");
        // Both send calls return the new msgId. The custom message's "type" comes back as the
        // content's "subtype", and its content comes back as the raw JSON string.
        String text = (String) assertSuccess(dart.call("sendTextMsg", "id", bob, "content", "hello", "ctype", "C2C"));
        String custom = (String) assertSuccess(dart.call("sendCustomMsg", "id", bob, "content", "{\"a\":1}", "type", "card", "ctype", "C2C"));
        Map<String, Object> last = map(assertSuccess(dart.call("getConversationLastMsg", "type", "C2C", "id", bob)));
        assertEquals(custom, last.get("msgId"));
        assertEquals(true, last.get("isSelf"));
        assertEquals("card", content(last, "subtype"));
        assertEquals("{\"a\":1}", content(last, "content"));

        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        assertTrue(((String) assertSuccess(dart.call("sendImageMsg", "id", bob, "path", "file://" + image.getPath(), "ctype", "C2C"))).length() > 0);
        Dart.Reply missing = dart.call("sendImageMsg", "id", bob, "path", "/no/such/photo.png", "ctype", "C2C");
        assertEquals("send image message failed. cannot retrieve image", missing.code);

        // transmitMsg forwards an existing message to carol by msgId and returns the forwarded
        // message, whose text matches the original. An unknown msgId gives an error.
        Map<String, Object> forwarded = map(assertSuccess(dart.call("transmitMsg", "id", carol, "msgId", text, "ctype", "C2C")));
        assertEquals("hello", content(forwarded, "content"));
        assertEquals("error", dart.call("transmitMsg", "id", carol, "msgId", "no-such-id", "ctype", "C2C").kind);

        // A successful revoke returns the string "0" and pushes onRevokeMessage with the msgId and
        // the peer as "cid". A failed revoke returns the fixed code checked below.
        assertEquals("0", assertSuccess(dart.call("revokeMsg", "id", bob, "msgId", text, "ctype", "C2C")));
        Map<String, Object> revoked = map(dart.lastPush("onRevokeMessage"));
        assertEquals(text, revoked.get("msgId"));
        assertEquals(bob, revoked.get("cid"));
        assertEquals("撤回失败", dart.call("revokeMsg", "id", bob, "msgId", "no-such-id", "ctype", "C2C").code);

        // deleteMsg needs only the msgId and returns 0; an unknown id fails with a fixed code.
        assertEquals(0, assertSuccess(dart.call("deleteMsg", "msgId", custom)));
        assertEquals("删除失败", dart.call("deleteMsg", "msgId", "no-such-id").code);
    }
}
