/*
 * Drives the app the way its Dart side would, for a person to read the printed output. It starts
 * MainActivity, prints every push the plugin sends back to Dart, and sends a fixed script of
 * channel calls: login, profile, chat, friends, groups, tokens, an unknown name and logout. Calls
 * made as a second user go through TIMManager.actAs. Some later calls need an earlier call's
 * answer, such as a message id or a group id, so the script must run in this order.
 */
package com.quavizo.bdw;

import com.tencent.imsdk.TIMManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays Dart: starts MainActivity and calls FlutterPlugin over "bdwan/message/channel", printing
 * each reply and each push. A second user acts through the IM stand-in. Run:
 * mvn -Pexample test -Dtest=FlutterExample
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterExample {
    /**
     * Set once in run() before any call; dart() sends through it.
     */
    private FlutterView view;
    /**
     * Holds the value of the latest successful reply, so a later call can use it, such as
     * revokeMsg with the message id or the group calls with the group id. Error and notImplemented
     * replies leave it unchanged.
     */
    private final Object[] lastReply = new Object[1];

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so onCreate has opened the
        // channel before the first send.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.getFlutterView();
        view.setDartListener((channel, call) -> System.out.println("push " + call.method + " <- " + call.arguments));

        // Logs in once with an empty userSig and then with a real one, so both replies get
        // printed.
        dart("imLogin", "identifier", "alice", "userSig", "");
        dart("imLogin", "identifier", "alice", "userSig", "alice-sig");
        dart("setSelfProfile", "faceUrl", "http://127.0.0.1/alice.png", "nickName", "Alice");
        dart("getSelfProfile");

        // bob, the second user, writes to alice, asks to be her friend and joins her group.
        as("bob", "sendTextMsg", "id", "alice", "content", "hi alice", "ctype", "C2C");
        dart("getConversationList");
        dart("getConversationMsg", "type", "C2C", "id", "bob", "count", "10", "msgId", "");
        dart("sendTextMsg", "id", "bob", "content", "hi bob", "ctype", "C2C");
        // This reads the reply to the sendTextMsg call just above, so the send must answer before
        // it returns.
        dart("revokeMsg", "id", "bob", "msgId", lastReply[0], "ctype", "C2C");
        dart("getUnreadCount", "ctype", "C2C", "id", "bob");

        as("bob", "addFriend", "id", "alice", "reqMessage", "bob here");
        dart("getPendencyList");
        dart("doResponse", "id", "bob", "method", "1");
        dart("getFriendList");

        dart("groupCreate", "name", "crew", "ids", new ArrayList<>(Arrays.asList("bob")));
        // Taken right away, because the calls below overwrite lastReply[0].
        Object gid = lastReply[0];
        as("carol", "groupApplyJoin", "gid", gid, "msg", "carol wants in");
        dart("groupPendencyList");
        dart("groupPendencyApply", "gid", gid, "uid", "carol", "opt", "1");
        dart("groupMembers", "gid", gid);
        dart("groupDetailInfo", "gid", gid);

        dart("getui_token");
        dart("no_such_method");
        dart("logout");
    }

    /**
     * Prints the tag without a newline, so the reply line printed by dart() continues it.
     */
    private void as(String user, String method, Object... keysAndValues) {
        System.out.print("[as " + user + "] ");
        TIMManager.actAs(user, () -> dart(method, keysAndValues));
    }

    /**
     * Keys and values alternate, as in dart("revokeMsg", "id", "bob", "msgId", x). An odd count
     * throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    private void dart(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        view.send("bdwan/message/channel", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                lastReply[0] = result;
                System.out.println(method + " -> " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println(method + " -> error " + errorCode + " " + errorMessage + " " + errorDetails);
            }

            @Override
            public void notImplemented() {
                System.out.println(method + " -> notImplemented");
            }
        });
    }
}
