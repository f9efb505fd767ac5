/*
 * Robolectric tests drive YTSafeKeyboard dialogs through their real button views and check what
 * the keyboard reports back. Each test builds its keyboard through fixed or show. Their listeners
 * record every input callback as "value/count" in inputs and every hide state in hides, and they
 * count shows, so assertions can compare whole sequences. setUp must call YTSafeKeyboard.init with
 * a configuration before any keyboard is built. fixed turns key shuffling off, while
 * randomLayoutsArePermutations keeps it on and checks that every label is still found.
 */
package com.brinevik.android.widget.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;
import com.brinevik.android.widget.keyboard.assist.KeyboardType;
import com.brinevik.android.widget.keyboard.listener.KeyboardInputListener;
import com.brinevik.android.widget.keyboard.listener.KeyboardStateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 21 and 24: the secure keyboard as KeyboardPlugin and YTSafeEditText build it. */
@RunWith(RobolectricTestRunner.class)
public class YTSafeKeyboardTest {

    /**
     * Rebuilt for each test; every keyboard here is a dialog over it.
     */
    private Activity activity;
    /**
     * One entry per afterKeyInput call. For an encrypting keyboard the value part is empty and
     * only the count shows.
     */
    private final List<String> inputs = new ArrayList<String>();
    /**
     * Hide states in the order they happened. The lists span every keyboard a test shows, so one
     * assertion can cover two keyboards.
     */
    private final List<KeyboardHideState> hides = new ArrayList<KeyboardHideState>();
    private int shows;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through its lifecycle, so dialogs shown over it have a
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Keys.reset();
        // init has to run before any keyboard is constructed. The title set here is the one the
        // first test reads back from tvBoardTitle.
        YTSafeKeyboard.init(new YTKeyboardConfiguration.Builder(activity).titleName("测试键盘").build());
    }

    /** A keyboard with its listeners, shown. */
    private YTSafeKeyboard show(YTSafeKeyboard keyboard) {
        // Records each input as value, a slash and the count. For example, typing 1 then 2 adds
        // "1/1" and then "12/2".
        keyboard.setKeyboardInputListener(new KeyboardInputListener() {
            @Override
            public void afterKeyInput(YTSafeKeyboard mKeyboard, String value, int count) {
                inputs.add(value + "/" + count);
            }
        });
        keyboard.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onShowKeyboard(YTSafeKeyboard mKeyboard) {
                shows++;
            }

            @Override
            public void onHideKeyboard(YTSafeKeyboard mKeyboard, KeyboardHideState state) {
                hides.add(state);
            }
        });
        // Shown only after both listeners are set, so this show is counted and a test sees shows
        // equal to 1.
        keyboard.showKeyboard();
        return keyboard;
    }

    /**
     * type, encrypt and maxLen go straight to the constructor. Shuffling is turned off before the
     * keyboard is shown.
     */
    private YTSafeKeyboard fixed(KeyboardType type, boolean encrypt, int maxLen) {
        YTSafeKeyboard keyboard = new YTSafeKeyboard(activity, type, encrypt, maxLen, null);
        keyboard.setKeyRandom(false);
        return show(keyboard);
    }

    @Test
    public void numberKeyboardIsABottomPanelThatTypesUpToItsMaximumLength() {
        // With a maximum length of 3, the fourth key is refused but still fires the callback,
        // which reports "123/3" a second time.
        YTSafeKeyboard keyboard = fixed(KeyboardType.NUMBER, false, 3);
        assertTrue(keyboard.isShowing());
        assertEquals(1, shows);
        // The keyboard is a bottom-gravity window carrying the title from setUp and a logo
        // drawable.
        assertEquals(Gravity.BOTTOM, keyboard.getWindow().getAttributes().gravity);
        assertEquals("测试键盘", ((TextView) keyboard.findViewById(R.id.tvBoardTitle)).getText().toString());
        assertNotNull(((ImageView) keyboard.findViewById(R.id.ivBoardLogo)).getDrawable());

        Keys.click(keyboard, "1", "2", "3", "4");
        assertEquals(List.of("1/1", "12/2", "123/3", "123/3"), inputs);
        assertEquals("123", keyboard.getInputText());
    }

    @Test
    public void deleteCleanOkAndCancel() {
        YTSafeKeyboard keyboard = fixed(KeyboardType.NUMBER, false, 6);
        Keys.click(keyboard, "1", "2", "3");
        // Trace: 123 becomes 12 ("12/2"). A long press then empties the input ("/0"), 4 is typed
        // ("4/1"), and clean empties it again ("/0").
        keyboard.findViewById(R.id.btnNumBoardDel).performClick();
        assertEquals("12", keyboard.getInputText());
        keyboard.findViewById(R.id.btnNumBoardDel).performLongClick();
        assertEquals("", keyboard.getInputText());
        Keys.click(keyboard, "4");
        keyboard.findViewById(R.id.btnNumBoardClean).performClick();
        assertEquals(List.of("1/1", "12/2", "123/3", "12/2", "/0", "4/1", "/0"), inputs);

        // Cancel hides this keyboard with CANCEL. OK on the letter board then hides the second
        // keyboard with OK, so hides holds both in that order.
        keyboard.findViewById(R.id.btnBoardCancel).performClick();
        assertFalse(keyboard.isShowing());

        YTSafeKeyboard letters = fixed(KeyboardType.CHARACTER, false, 6);
        letters.findViewById(R.id.btnAbcBoardOk).performClick();
        assertFalse(letters.isShowing());
        assertEquals(List.of(KeyboardHideState.CANCEL, KeyboardHideState.OK), hides);
    }

    @Test
    public void modeKeysSwitchBetweenLettersSignsAndDigits() {
        // Letters and signs are entered by touch and digits by click. The loop of mode switches
        // types nothing, and the space press followed by delete nets to nothing, leaving a@7.
        YTSafeKeyboard keyboard = fixed(KeyboardType.CHARACTER, false, 10);
        Keys.touch(keyboard, "a");
        keyboard.findViewById(R.id.btnAbcBoardChangeSign).performClick();
        // Finding the sign board's delete button shows that the switch took place.
        assertNotNull(keyboard.findViewById(R.id.btnSignBoardDel));
        Keys.touch(keyboard, "@");
        keyboard.findViewById(R.id.btnSignBoardChangeNumber).performClick();
        assertEquals(View.VISIBLE, keyboard.findViewById(R.id.btnNumBoardChangeAbc).getVisibility());
        Keys.click(keyboard, "7");
        keyboard.findViewById(R.id.btnNumBoardChangeAbc).performClick();
        keyboard.findViewById(R.id.btnAbcBoardChangeNumber).performClick();
        keyboard.findViewById(R.id.btnNumBoardChangeAbc).performClick();
        keyboard.findViewById(R.id.btnAbcBoardChangeSign).performClick();
        keyboard.findViewById(R.id.btnSignBoardChangeAbc).performClick();
        keyboard.findViewById(R.id.rlayoutAbcBoardSpace).performClick();
        keyboard.findViewById(R.id.btnAbcBoardDel).performClick();
        assertEquals("a@7", keyboard.getInputText());
    }

    @Test
    public void lettersAreTypedByTouchAndSwitchCase() {
        // Encryption is on, so the recorded inputs carry counts but no text.
        YTSafeKeyboard keyboard = fixed(KeyboardType.CHARACTER, true, 10);
        Keys.touch(keyboard, "q");
        keyboard.findViewById(R.id.btnAbcBoardUpperLowSwitch).performClick();
        // split("") yields one-character strings. All 26 capital labels are found after a single
        // case switch.
        assertEquals(26, Keys.keys(keyboard, "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("")).size());
        Keys.touch(keyboard, "Z");
        assertEquals("qZ", keyboard.getInputText());
        // Encrypted: the listener gets the count but not the text.
        assertEquals(List.of("/1", "/2"), inputs);
    }

    @Test
    public void randomLayoutsArePermutations() {
        // Shuffling stays on here. Finding every one of the 10 digit labels shows that the layout
        // is a permutation. The keyboard is dismissed before the next one is shown.
        YTSafeKeyboard numbers = show(new YTSafeKeyboard(activity, KeyboardType.NUMBER, false, 6, null));
        assertEquals(10, Keys.keys(numbers, "0123456789".split("")).size());
        numbers.dismiss();
        YTSafeKeyboard letters = show(new YTSafeKeyboard(activity, KeyboardType.CHARACTER, false, 6, null));
        assertEquals(26, Keys.keys(letters, "abcdefghijklmnopqrstuvwxyz".split("")).size());
        letters.findViewById(R.id.btnAbcBoardChangeSign).performClick();
        Set<String> signs = new HashSet<String>();
        // The 32 codes become one-character strings. The set size of 32 shows they are distinct,
        // and the next assertion requires a sign key for each one.
        for (int code : new int[] {33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 58, 59, 60, 61,
                62, 63, 64, 91, 92, 93, 94, 95, 96, 123, 124, 125, 126}) {
            signs.add(String.valueOf((char) code));
        }
        assertEquals(32, Keys.keys(letters, signs.toArray(new String[0])).size());
    }

    @Test
    public void keyPreviewShowsOverAPressedLetterWhenHighlightIsOn() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        YTSafeKeyboard keyboard = show(new YTSafeKeyboard(activity, KeyboardType.CHARACTER, false, 6, null));
        // Baseline window count before any key is pressed.
        int windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
        // ACTION_DOWN on a letter adds one window, the preview. Its width must be twice the key's
        // width less 10: for a 60-wide key, that is 110.
        Keys.touch(keyboard, MotionEvent.ACTION_DOWN, "k");
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(windows + 1, views.size());
        Button key = Keys.keys(keyboard, "k").get(0);
        assertEquals(key.getWidth() * 2 - 10, views.get(views.size() - 1).getLayoutParams().width);
        // ACTION_UP removes the preview and types the letter.
        Keys.touch(keyboard, MotionEvent.ACTION_UP, "k");
        assertEquals(windows, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
        assertEquals("k", keyboard.getInputText());

        // With highlight off, pressing a key adds no preview window.
        keyboard.setKeyHighlight(false);
        Keys.touch(keyboard, MotionEvent.ACTION_DOWN, "k");
        assertEquals(windows, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
    }
}
