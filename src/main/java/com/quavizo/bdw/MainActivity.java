package com.quavizo.bdw;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import io.flutter.app.FlutterActivity;

import java.util.ArrayList;

/**
 * The Flutter host. Holds the push tokens that Dart asks for, the log client and the speech
 * engine, and opens the message channel through FlutterPlugin.
 */
public class MainActivity extends FlutterActivity implements TextToSpeech.OnInitListener {
    public static MainActivity instance;
    // Device tokens of the push channels. Nothing here registers with a push service, so they stay
    // as set (null by default).
    public static String getuiToken, notiToken, jiguangToken;

    public AliLog aliLog = new AliLog();
    FlutterPlugin plugin;
    private TextToSpeech tts;
    private boolean ttsReady;
    // Utterances read before the engine finished starting, as {msg, id}.
    private final ArrayList<String[]> pending = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        tts = new TextToSpeech(this, this);
        plugin = new FlutterPlugin(this);
    }

    @Override
    protected void onDestroy() {
        tts.shutdown();
        super.onDestroy();
    }

    /** Speech engine ready: speaks what was queued meanwhile. On failure the queue is kept. */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Log.w("MainActivity", "TextToSpeech init failed: " + status);
            return;
        }
        ttsReady = true;
        for (String[] u : pending) {
            tts.speak(u[0], TextToSpeech.QUEUE_ADD, null, u[1]);
        }
        pending.clear();
    }

    /** Speaks msg after anything already queued, with id as the utterance id. */
    public void read(String msg, String id, String source) {
        Log.d("MainActivity", "read from " + source + ": " + id);
        if (ttsReady) {
            tts.speak(msg, TextToSpeech.QUEUE_ADD, null, id);
        } else {
            pending.add(new String[] {msg, id});
        }
    }
}
