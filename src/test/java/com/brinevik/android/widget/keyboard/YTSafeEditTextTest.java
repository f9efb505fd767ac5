/*
 * Robolectric tests of YTSafeEditText created from an attribute set. field() builds the field with
 * a keyboard type, isEncrypt, fixed key order and a limit of 4 characters, then puts it in a
 * laid-out activity. Each test calls YTSafeKeyboard.init first, then opens the keyboard by touch
 * or focus. It then either types with Keys or checks how touches outside the keyboard close it.
 */
package com.brinevik.android.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;
import com.brinevik.android.widget.keyboard.listener.KeyboardStateListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 23: a secure field declared in a layout opens its keyboard and shows what is typed. */
@RunWith(RobolectricTestRunner.class)
public class YTSafeEditTextTest {

    private YTSafeEditText field(Activity activity, String type, String encrypt) {
        // Keys stay in fixed order, and maxInputLen 4 caps the input at four characters.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.keyboardType, type)
                .addAttribute(R.attr.isEncrypt, encrypt)
                .addAttribute(R.attr.isKeyRandom, "false")
                .addAttribute(R.attr.maxInputLen, "4")
                .build();
        YTSafeEditText field = new YTSafeEditText(activity, attrs);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(field);
        // Setting the layout as content attaches the field to a window, which focus and screen
        // positions need.
        activity.setContentView(layout);
        return field;
    }

    @Test
    public void touchOpensTheKeyboardAndStarsShowAnEncryptedInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The keyboard is configured before any field is built.
        YTSafeKeyboard.init(new YTKeyboardConfiguration.Builder(activity).build());
        YTSafeEditText field = field(activity, "number", "true");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN inside the field is enough to show the keyboard and give the field
        // focus.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(field.keyboard.isShowing());
        assertTrue(field.hasFocus());
        // The clean key belongs to the number board, which shows that type "number" chose it.
        assertNotNull(field.keyboard.findViewById(R.id.btnNumBoardClean));

        Keys.click(field.keyboard, "1", "2", "3", "4", "5");
        // Five keys but maxInputLen 4: the field shows four stars, while the keyboard still
        // returns the plain 1234.
        assertEquals("****", field.getText().toString());
        assertEquals("1234", field.keyboard.getInputText());
    }

    @Test
    public void focusOpensTheKeyboardAndAPlainInputShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YTSafeKeyboard.init(new YTKeyboardConfiguration.Builder(activity).build());
        YTSafeEditText field = field(activity, "idcard", "false");
        // Building the field does not open the keyboard; only focus does.
        assertFalse(field.keyboard.isShowing());
        field.requestFocus();
        assertTrue(field.keyboard.isShowing());

        // The idcard board has an X key, and with isEncrypt false the field shows the typed text
        // itself.
        Keys.click(field.keyboard, "3", "X");
        assertEquals("3X", field.getText().toString());
    }

    @Test
    public void anOutsideTouchOnTheFieldKeepsTheKeyboardAndOneElsewhereCancelsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YTSafeKeyboard.init(new YTKeyboardConfiguration.Builder(activity).build());
        YTSafeEditText field = field(activity, "money", "false");
        final List<KeyboardHideState> hidden = new ArrayList<KeyboardHideState>();
        field.keyboard.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onShowKeyboard(YTSafeKeyboard keyboard) {
            }

            @Override
            public void onHideKeyboard(YTSafeKeyboard keyboard, KeyboardHideState state) {
                hidden.add(state);
            }
        });
        field.requestFocus();
        // Runs pending layout so that getLocationOnScreen and the sizes below are real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] place = new int[2];
        field.getLocationOnScreen(place);
        long now = SystemClock.uptimeMillis();

        // One pixel inside the field's top-left corner: an outside touch here keeps the keyboard
        // open and reports no hide.
        field.keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE,
                place[0] + 1, place[1] + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.keyboard.isShowing());
        assertTrue(hidden.isEmpty());

        // Just past the field's bottom-right corner: the keyboard hides and reports CANCEL.
        field.keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE,
                place[0] + field.getWidth() + 1, place[1] + field.getHeight() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(field.keyboard.isShowing());
        assertEquals(KeyboardHideState.CANCEL, hidden.get(0));
    }
}
