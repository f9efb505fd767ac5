package io.flutter.app;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's activity: the plugin registry, whose registrars share one
 * messenger and hand each activity result to the plugins' listeners. No Dart code runs.
 */
public class FlutterActivity extends Activity implements PluginRegistry {
    private final Map<String, Object> handlers = new HashMap<String, Object>();
    private final List<ActivityResultListener> resultListeners = new ArrayList<ActivityResultListener>();

    private final BinaryMessenger messenger = new BinaryMessenger() {
        @Override
        public void setMessageHandler(String channel, Object handler) {
            handlers.put(channel, handler);
        }

        @Override
        public Object getMessageHandler(String channel) {
            return handlers.get(channel);
        }
    };

    /**
     * Here every key, even a repeated one, gets a fresh registrar over the shared messenger.
     * Flutter's own registry throws an IllegalStateException for a plugin key that is already in
     * use.
     */
    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener listener) {
                resultListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener listener : resultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
