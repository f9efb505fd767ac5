/*
 * Turns a long press on any key into a CLEAN action for the keyboard's listener, returning true to
 * consume the press even without a listener.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.View;

class KeyLongClickListener implements View.OnLongClickListener {
    final BaseKeyboard keyboard;

    KeyLongClickListener(BaseKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onLongClick(View v) {
        if (keyboard.listener != null) {
            keyboard.listener.onAction(BaseKeyboard.KeyAction.CLEAN);
        }

        return true;
    }
}
