// Stand-in for Flutter's messenger (the engine cannot run here): carries method calls between a
// named channel's platform handler and the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, MethodCall call);
}
