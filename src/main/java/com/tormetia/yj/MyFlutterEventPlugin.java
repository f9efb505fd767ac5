/*
 * Links native code to a Flutter EventChannel named "flutter_app_scheme": registerWith attaches a
 * new handler to the channel and returns it, and onListen stores the sink that native callers use
 * to push events to Dart.
 */
package com.tormetia.yj;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

class MyFlutterEventPlugin implements EventChannel.StreamHandler {

    /**
     * Stays null until Dart subscribes, so callers check it before sending.
     */
    public EventChannel.EventSink eventSink;

    public static MyFlutterEventPlugin registerWith(PluginRegistry registry) {
        PluginRegistry.Registrar registrar = registry.registrarFor("flutter_app_scheme" );
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "flutter_app_scheme" );
        MyFlutterEventPlugin myFlutterEventPlugin = new MyFlutterEventPlugin();
        eventChannel.setStreamHandler(myFlutterEventPlugin);
        return myFlutterEventPlugin;
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {

    }
}
