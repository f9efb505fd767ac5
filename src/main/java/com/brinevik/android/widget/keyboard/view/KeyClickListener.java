/*
 * Forwards a tapped key's button text to the keyboard's KeyListener, skipping it when none is set;
 * a view that is not a Button fails the cast.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.View;
import android.widget.Button;

class KeyClickListener implements View.OnClickListener {
    final BaseKeyboard keyboard;

    KeyClickListener(BaseKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        Button key = (Button) v;
        if (keyboard.listener != null) {
            keyboard.listener.onKeyInput(key.getText().toString());
        }
    }
}
