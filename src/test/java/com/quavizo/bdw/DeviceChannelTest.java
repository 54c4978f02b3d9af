/*
 * Tests the device-side channel calls: notifications and the badge, vibration, toast, the media
 * scan broadcast, speech, push tokens, unknown names and log upload. JUnit builds a new instance
 * for each test, so each test gets its own Dart and MainActivity. The static token fields on
 * MainActivity, though, keep their values between tests. The log test starts a local HTTP server
 * and waits for the single POST that AliLog makes on its background thread.
 */
package com.quavizo.bdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
    private final Dart dart = new Dart();
    private final NotificationManager notifications = (NotificationManager) dart.activity.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationsAndTheBadgeArePosted() {
        // Counts travel as strings, as Dart sends them.
        dart.call("show_notification", "conv", "bob", "sender", "bob", "msg", "hi", "count", "2", "totalCount", "5");
        // The test expects the message notification to use id 1, with the sender as title and the
        // message as text.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("bob", shadowOf(shown).getContentTitle());
        assertEquals("hi", shadowOf(shown).getContentText());
        // Notifications need an existing channel on API 26 and up, so the channel is checked as
        // well.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

        dart.call("update_badge", "totalCount", "7");
        // The badge is the notification with tag "fpwan" and id 102, and totalCount "7" becomes
        // its number 7.
        assertEquals(7, shadowOf(notifications).getNotification("fpwan", 102).number);
        dart.call("update_badge", "totalCount", "0");
        // A total of "0" removes the badge notification.
        assertNull(shadowOf(notifications).getNotification("fpwan", 102));
    }

    @Test
    public void deviceCallsReachTheirServices() {
        dart.call("vibrate");
        assertEquals(500, shadowOf((Vibrator) dart.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        dart.call("toast", "msg", "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        dart.call("notifyFile", "url", "a.jpg");
        // The first broadcast is the scan request. The test expects the file path to end in
        // "/a.jpg".
        Intent scan = shadowOf(dart.activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("/a.jpg"));

        dart.call("speak", "msg", "新消息", "id", "u1");
        // The test calls onInit itself, so the first speak finds the engine not ready and is
        // queued. The second is spoken straight away. QUEUE_ADD keeps them in call order, which
        // the test checks.
        dart.activity.onInit(TextToSpeech.SUCCESS);
        dart.call("speak", "msg", "再来一条", "id", "u2");
        assertEquals(Arrays.asList("新消息", "再来一条"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    @Test
    public void tokensLogsAndUnknownNames() throws Exception {
        MainActivity.getuiToken = "gt-1";
        MainActivity.jiguangToken = "jg-1";
        assertEquals("gt-1", dart.call("getui_token").value);
        // notiToken was never set here, so it is still null.
        assertNull(dart.call("noti_token").value);
        assertEquals("jg-1", dart.call("jiguang_token").value);
        assertEquals("notImplemented", dart.call("no_such_method").kind);

        // Capacity 2 leaves room for one extra POST, which would make the isEmpty check fail
        // instead of throwing from add.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(2);
        // Port 0 lets the system pick a free port, which is read back for the endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends a 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Sent before start_log, when AliLog has no settings yet, so this line is dropped.
            dart.send("report_log", "before setup");
            Map<String, Object> key = new HashMap<>();
            key.put("endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
            key.put("project", "bdw");
            key.put("logStore", "app");
            key.put("accessKeyId", "id");
            key.put("accessKeySecret", "secret");
            assertEquals("success", dart.call("start_log", "key", key, "env", "test").kind);
            dart.send("report_log", "opened chat");
            // Waits up to 10 s, because the POST happens on AliLog's background thread. The body
            // keys come out in the LinkedHashMap's insertion order: project, env, log.
            assertEquals("/logstores/app {\"project\":\"bdw\",\"env\":\"test\",\"log\":\"opened chat\"}", received.poll(10, TimeUnit.SECONDS));
            assertTrue(received.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
