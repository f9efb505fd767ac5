/*
 * Base for on-screen keyboards built from a Builder that copies context, mode, title and two
 * flags; subclasses supply contentView, showKeys, showAlternateKeys and styleKey. switchLayout
 * picks between the two key layouts by the alternate flag. Taps go through a shared click listener
 * that sends the button text to the KeyListener given to setListener, and long presses send a
 * CLEAN action; both skip the callback while no listener is set. Static helpers shuffle key
 * indices and find the button under a screen point.
 */
package com.brinevik.android.widget.keyboard.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseKeyboard {
    protected View contentView;
    protected Context context;
    protected int mode;

    protected boolean useHelper;
    protected boolean alternate;

    protected String title;

    protected KeyPreview helper;

    /**
     * The listener reads this keyboard's listener field on every tap, so setListener may be called
     * after construction.
     */
    protected View.OnClickListener clickListener = new KeyClickListener(this);
    protected KeyListener listener;

    protected View.OnLongClickListener longClickListener = new KeyLongClickListener(this);

    public BaseKeyboard(Builder builder) {
        this.context = builder.context;
        this.alternate = builder.alternate;
        this.useHelper = builder.useHelper;
        this.mode = builder.mode;
        this.title = builder.title;

        // helper is created only when useHelper is set; otherwise it stays null.
        if (this.useHelper) {
            helper = new KeyPreview(context);
        }
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;
    }

    protected abstract void showKeys();

    protected abstract void showAlternateKeys();

    public View getView() {
        return this.contentView;
    }

    public void switchLayout() {
        if (this.alternate) {
            showAlternateKeys();
        } else {
            showKeys();
        }
    }

    protected abstract void styleKey(Button key);

    /**
     * The indices 0 to count - 1 in a random order: draws until all are seen, so each appears
     * exactly once.
     */
    protected static List<Integer> randomOrder(int count) {
        Random random = new Random();
        List<Integer> order = new ArrayList<Integer>();
        // Draws are kept only if new, e.g. count 3 with draws 2, 2, 0, 1 gives [2, 0, 1]; a count
        // of zero or less returns an empty list.
        while (order.size() < count) {
            int newRandom = random.nextInt(count);
            if (!order.contains(newRandom)) {
                order.add(newRandom);
            }
        }
        return order;
    }

    protected static Button findButtonAt(Button[] keys, float x, float y) {
        Button result = null;
        for (Button btn : keys) {
            int[] buttonPos = new int[2];
            btn.getLocationOnScreen(buttonPos);
            // x and y are screen coordinates; the strict comparisons mean a point exactly on an
            // edge matches no button, overlapping buttons resolve to the last in the array, and
            // null comes back when nothing contains the point.
            if ((x > buttonPos[0]) && (x < buttonPos[0] + btn.getWidth())
                    && (y > buttonPos[1]) && (y < buttonPos[1] + btn.getHeight())) {
                result = btn;
            }
        }
        return result;
    }

    public enum KeyAction {
        OK, CANCEL, DELETE, CLEAN;
    }

    public enum KeyboardMode {
        CHANGE_NUMBER, CHANGE_ABC, CHANGE_SIGN;
    }

    public interface KeyListener {
        void onKeyInput(String key);

        void onAction(KeyAction action);

        void onModeChange(KeyboardMode mode);
    }

    /**
     * builder pattern
     */
    public static class Builder {
        private Context context;

        private boolean alternate;
        private boolean useHelper;
        private int mode;

        private String title;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setAlternate(boolean alternate) {
            this.alternate = alternate;
            return this;
        }

        public Builder setUseHelper(boolean useHelper) {
            this.useHelper = useHelper;
            return this;
        }

    }

}
