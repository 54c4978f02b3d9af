/*
 * Acts as the Dart side for the tests. Each instance builds its own MainActivity and records every
 * push sent to Dart. call() and send() pass a MethodCall over the channel and return a Reply that
 * holds whatever answer came back. The static helpers make user names unique across the whole run,
 * check for success and parse the JSON strings that replies and pushes carry.
 */
package com.quavizo.bdw;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays Dart in the tests: starts MainActivity and talks to FlutterPlugin over its channel. */
class Dart {
    /**
     * Static, so it keeps counting across every test in the run: user("bob") gives "bob1", and the
     * next user("carol") gives "carol2".
     */
    private static int users;

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Pushes in the order they arrived. lastPush reads them newest first.
     */
    final List<MethodCall> pushes = new ArrayList<>();

    Dart() {
        activity.getFlutterView().setDartListener((channel, call) -> pushes.add(call));
    }

    /** A user name no earlier test used: the IM stand-in keeps its users for the whole run. */
    static String user(String name) {
        String id = name + (++users);
        // Runs an empty action as the new id through TIMManager.actAs.
        TIMManager.actAs(id, () -> { });
        return id;
    }

    Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Same pairing as elsewhere: ("id", "bob", "count", "10") becomes {id=bob, count=10}. An
        // odd number of values throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return send(method, arguments);
    }

    Reply send(String method, Object arguments) {
        Reply reply = new Reply();
        // The Reply is read as soon as send returns. An answer that arrives later is missing at
        // that point, and kind still reads "none".
        activity.getFlutterView().send("bdwan/message/channel", new MethodCall(method, arguments), reply);
        return reply;
    }

    String login(String name) {
        String id = user(name);
        // The signature is "sig-" followed by the id, such as "sig-alice3".
        assertSuccess(call("imLogin", "identifier", id, "userSig", "sig-" + id));
        return id;
    }

    static Object assertSuccess(Reply reply) {
        if (!"success".equals(reply.kind)) {
            throw new AssertionError("expected success, got " + reply);
        }
        return reply.value;
    }

    static List<Map<String, Object>> list(Object json) {
        // Expects a JSON string, so a reply that is not a String throws ClassCastException.
        return new Gson().fromJson((String) json, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    static Map<String, Object> map(Object json) {
        return new Gson().fromJson((String) json, new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** The last push of this name, as its JSON argument. */
    String lastPush(String method) {
        for (int i = pushes.size() - 1; i >= 0; i--) {
            if (pushes.get(i).method.equals(method)) {
                return (String) pushes.get(i).arguments;
            }
        }
        throw new AssertionError("no push " + method);
    }

    static class Reply implements MethodChannel.Result {
        /**
         * Stays "none" until one of the three answers arrives.
         */
        String kind = "none";
        Object value;
        String code;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            code = errorCode;
            // The error message goes in value and the code in its own field, so tests can check
            // either one.
            value = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        @Override
        public String toString() {
            return kind + " " + code + " " + value;
        }
    }
}
