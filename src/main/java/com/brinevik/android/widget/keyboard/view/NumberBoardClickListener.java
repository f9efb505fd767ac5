/*
 * Turns taps on the number pad's function keys into listener calls. Clean and delete become
 * actions, the letter key becomes a mode change, and the point and X keys become key input.
 * Nothing is sent when the board has no listener.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.View;

import com.brinevik.android.widget.keyboard.R;

class NumberBoardClickListener implements View.OnClickListener {
    final NumberBoard board;

    NumberBoardClickListener(NumberBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        if (board.listener == null) {
            return;
        }
        if (v.getId() == R.id.btnNumBoardClean) {
            board.listener.onAction(BaseKeyboard.KeyAction.CLEAN);
        } else if (v.getId() == R.id.btnNumBoardChangeAbc) {
            board.listener.onModeChange(BaseKeyboard.KeyboardMode.CHANGE_ABC);
        } else if (v.getId() == R.id.btnNumBoardPoint) {
            // The point key's input text comes from a string resource, not from the button's
            // label.
            board.listener.onKeyInput(board.context.getResources().getString(
                    R.string.char_46));
        } else if (v.getId() == R.id.btnNumX) {
            board.listener.onKeyInput("X");
        } else if (v.getId() == R.id.btnNumBoardDel) {
            board.listener.onAction(BaseKeyboard.KeyAction.DELETE);
        }
    }
}
