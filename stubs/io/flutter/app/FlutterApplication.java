package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for the Flutter engine's application class: a plain Application.
 */
public class FlutterApplication extends Application {
}
