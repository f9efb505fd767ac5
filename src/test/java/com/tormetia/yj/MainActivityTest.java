/*
 * Tests MainActivity under Robolectric. start() launches the activity, fetches the stream handler
 * that it registered on the "flutter_app_scheme" channel, and subscribes to it the way Dart would,
 * so that every event sent lands in the events list. The tests then move the main looper's clock
 * forward with idleFor and compare the collected events with maps built by event(). The plugins
 * are found through the stub registry's shared messenger, so a channel name can be looked up from
 * any registrar key.
 */
package com.tormetia.yj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the app starts, and a deep link reaches the Dart side 2 s later. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<Object>();

    /** Starts MainActivity and listens on "flutter_app_scheme" as the Dart side does. */
    private ActivityController<MainActivity> start(Intent intent) {
        // setup() runs the activity through create, start and resume, so the channel handlers must
        // be registered by the end of that. If nothing is registered on the channel, the handler
        // is null and onListen throws a NullPointerException.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        EventChannel.StreamHandler handler = (EventChannel.StreamHandler) controller.get()
                .registrarFor("test").messenger().getMessageHandler("flutter_app_scheme");
        // The arguments are null, and the sink only records success events, because the stub
        // EventSink declares nothing else.
        handler.onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }
        });
        return controller;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * HashMap equality compares entries and allows null values, so this map equals any map that
     * MainActivity sends with the same type and id, including a null id.
     */
    private static Map<String, String> event(String type, String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("id", id);
        return map;
    }

    @Test
    public void startCreatesTheAppAndRegistersThePlugins() {
        MainActivity activity = start(new Intent()).get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SljfApp);
        assertTrue(activity.registrarFor("test").messenger()
                .getMessageHandler("xa_pay_plugn") instanceof MethodChannel.MethodCallHandler);
        assertNotNull(activity.registrarFor("test").messenger().getMessageHandler("flutter_app_scheme"));
    }

    @Test
    public void linkIsSentTwoSecondsAfterCreate() {
        start(link("tormetiayj://open?type=goods&id=42"));
        // Nothing has arrived yet because the send is delayed; it only runs once the main looper's
        // clock is advanced.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(event("goods", "42")), events);
    }

    @Test
    public void linkThroughOnNewIntentWithAMissingParameterSendsNull() {
        ActivityController<MainActivity> controller = start(new Intent());
        // The link arrives through onNewIntent after launch, not through the launch intent. The
        // query has no id, so the expected event carries id null.
        controller.newIntent(link("tormetiayj://open?type=news"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(event("news", null)), events);
    }

    @Test
    public void launchWithoutLinkSendsNothing() {
        start(new Intent());
        // Five seconds is well past the two-second delay, so any scheduled send would already have
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.isEmpty());
    }
}
