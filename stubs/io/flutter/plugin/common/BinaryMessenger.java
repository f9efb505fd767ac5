package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's messenger: it keeps the handler set on each channel name, so
 * that a caller playing the Dart side reaches it by that name.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);
}
