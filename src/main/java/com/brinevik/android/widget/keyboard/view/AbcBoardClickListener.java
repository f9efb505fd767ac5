/*
 * Routes clicks on the letter board's function keys. The upper/lower case switch is handled by the
 * board itself. Delete, space, OK and the switches to the number and symbol boards are passed to
 * the board's listener as actions, key input or mode changes.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.View;

import com.brinevik.android.widget.keyboard.R;

class AbcBoardClickListener implements View.OnClickListener {
    final AbcBoard board;

    AbcBoardClickListener(AbcBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        // The case toggle is checked before the listener, so it works even when no listener is
        // set.
        if (v.getId() == R.id.btnAbcBoardUpperLowSwitch) {
            board.toggleUpperLower();
        } else {
            if (board.listener == null)
                return;

            if (v.getId() == R.id.btnAbcBoardDel) {
                board.listener.onAction(BaseKeyboard.KeyAction.DELETE);
            } else if (v.getId() == R.id.btnAbcBoardChangeNumber) {
                board.listener
                        .onModeChange(BaseKeyboard.KeyboardMode.CHANGE_NUMBER);
            } else if (v.getId() == R.id.rlayoutAbcBoardSpace) {
                board.listener.onKeyInput(" ");
            } else if (v.getId() == R.id.btnAbcBoardChangeSign) {
                board.listener
                        .onModeChange(BaseKeyboard.KeyboardMode.CHANGE_SIGN);
            } else if (v.getId() == R.id.btnAbcBoardOk) {
                board.listener.onAction(BaseKeyboard.KeyAction.OK);
            }


        }
    }
}
