package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Flutter engine's plugin registry.
 */
public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    /**
     * Flutter's own Registrar declares many more methods, such as context(), view() and publish().
     */
    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        Registrar addActivityResultListener(ActivityResultListener listener);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
