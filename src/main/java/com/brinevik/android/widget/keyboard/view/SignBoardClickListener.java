/*
 * Maps the symbol board's function keys to listener calls. Delete becomes a DELETE action, and the
 * two switch keys request number or letter mode. Clicks are ignored when there is no listener.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.View;

import com.brinevik.android.widget.keyboard.R;

class SignBoardClickListener implements View.OnClickListener {
    final SignBoard board;

    SignBoardClickListener(SignBoard board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        if (board.listener == null) {
            return;
        }
        // Clicks on any other id send nothing.
        if (resId == R.id.btnSignBoardDel) {
            board.listener.onAction(BaseKeyboard.KeyAction.DELETE);
        } else if (resId == R.id.btnSignBoardChangeNumber) {
            board.listener.onModeChange(BaseKeyboard.KeyboardMode.CHANGE_NUMBER);
        } else if (resId == R.id.btnSignBoardChangeAbc) {
            board.listener.onModeChange(BaseKeyboard.KeyboardMode.CHANGE_ABC);
        }
    }
}
