// Stand-in for Flutter's view (the engine cannot run here): a blank View that plays the Dart
// side of the channels. send() calls a channel's handler; invokeMethod reaches the DartListener.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterView extends View implements BinaryMessenger {
    /** Receives what the platform side sends to Dart with MethodChannel.invokeMethod. */
    public interface DartListener {
        void onMethodCall(String channel, MethodCall call);
    }

    private final HashMap<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartListener dartListener;

    public FlutterView(Context context) {
        super(context);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        if (dartListener != null) {
            dartListener.onMethodCall(channel, call);
        }
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    /** A Dart call: runs the channel's handler on this thread; no handler gives notImplemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}
