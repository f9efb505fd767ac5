package com.brinevik.android.widget.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: a finger on the secure keyboard's keys. */
public final class Keys {

    /** Forgets the keyboard configuration, which YTSafeKeyboard.init otherwise sets only once. */
    public static void reset() throws Exception {
        Field field = YTSafeKeyboard.class.getDeclaredField("configuration");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The shown keys whose labels are given, in that order. */
    public static List<Button> keys(Dialog keyboard, String... labels) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Button> all = new ArrayList<Button>();
        collect(keyboard.findViewById(R.id.flayout_keyboard_content), all);
        List<Button> found = new ArrayList<Button>();
        for (String label : labels) {
            for (Button button : all) {
                if (button.isShown() && button.getText().toString().equals(label)) {
                    found.add(button);
                }
            }
        }
        return found;
    }

    private static void collect(View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /** Clicks each key labelled so, as the number board's keys take input. */
    public static void click(Dialog keyboard, String... labels) {
        for (Button key : keys(keyboard, labels)) {
            key.performClick();
        }
    }

    /** Presses (or lifts) a letter or sign key: the event goes to its board at the key's place. */
    public static void touch(Dialog keyboard, int action, String label) {
        Button key = keys(keyboard, label).get(0);
        View board = ((ViewGroup) keyboard.findViewById(R.id.flayout_keyboard_content)).getChildAt(0);
        int[] keyPos = new int[2];
        int[] boardPos = new int[2];
        key.getLocationOnScreen(keyPos);
        board.getLocationOnScreen(boardPos);
        float x = keyPos[0] + key.getWidth() / 2f;
        float y = keyPos[1] + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setLocation(x - boardPos[0], y - boardPos[1]);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types each letter or sign by touch. */
    public static void touch(Dialog keyboard, String... labels) {
        for (String label : labels) {
            touch(keyboard, MotionEvent.ACTION_DOWN, label);
            touch(keyboard, MotionEvent.ACTION_UP, label);
        }
    }
}
