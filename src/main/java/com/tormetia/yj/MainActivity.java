/*
 * Reads "type" and "id" from the URI of deep-link intents, both at launch and for intents
 * delivered later, and two seconds afterwards pushes them as a map into the Flutter event stream
 * set up by MyFlutterEventPlugin. The plugin is registered in onCreate before parseIntent runs,
 * because the delayed task reads its eventSink field.
 */
package com.tormetia.yj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    /**
     * Set once in onCreate; the delayed runnables read its sink when they fire, not when they are
     * posted.
     */
    MyFlutterEventPlugin eventPlugin;
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);
        eventPlugin = MyFlutterEventPlugin.registerWith(this);
        Intent intent = getIntent();
        parseIntent(intent);
        Log.d(TAG, "onCreate: ");
    }

    /**
     * Intents without a data URI are ignored, while a URI lacking "type" or "id" still posts, with
     * null for each missing key.
     */
    private void parseIntent(Intent intent){

        Uri data = intent.getData();
        if (data != null) {
            String query = data.getQuery();
            Log.d(TAG, "onCreate: "+query);
            String type = data.getQueryParameter("type");
            String id = data.getQueryParameter("id");
            postdelay(type, id);
        }
    }

    // Delays the event so the Flutter side has time to start listening
    private void postdelay(final String type, final String id) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If Dart has not subscribed within the 2000 ms, the event is dropped rather than
                // queued.
                if (eventPlugin.eventSink != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", type);
                    map.put("id", id);
                    eventPlugin.eventSink.success(map);
                }
            }
        }, 2000);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same parsing as onCreate, so a deep link that arrives while this activity
        // already exists also reaches Flutter.
        parseIntent(intent);
        Log.d(TAG, "onNewIntent: ");
    }

}
