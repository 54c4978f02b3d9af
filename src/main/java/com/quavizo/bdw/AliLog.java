package com.quavizo.bdw;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends log lines to the log service that Dart configures with "start_log". Each line is POSTed
 * as JSON {"project", "env", "log"} to endpoint + "/logstores/" + logStore, signed with the access
 * key, on one background thread in call order. Lines logged before setup are dropped.
 */
public class AliLog {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Map<?, ?> settings;
    private volatile String env;

    /**
     * key holds "endpoint" (e.g. "http://127.0.0.1:8080"), "project", "logStore", "accessKeyId"
     * and "accessKeySecret"; env tags every later line.
     */
    public void setupSLSClient(HashMap key, String env) {
        this.env = env;
        settings = new HashMap<>(key);
    }

    public void log(String line) {
        final Map<?, ?> s = settings;
        if (s == null) {
            return;
        }
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("project", s.get("project"));
        body.put("env", env);
        body.put("log", line);
        executor.execute(() -> post(s, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8)));
    }

    private static void post(Map<?, ?> s, byte[] body) {
        HttpURLConnection conn = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(s.get("accessKeySecret"))
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP);

            URL url = new URL(s.get("endpoint") + "/logstores/" + s.get("logStore"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Authorization", s.get("accessKeyId") + ":" + signature);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                Log.w("AliLog", "log rejected: HTTP " + code);
            }
        } catch (Exception e) {
            Log.w("AliLog", "log not sent", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
