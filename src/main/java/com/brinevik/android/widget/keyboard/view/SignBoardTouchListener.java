/*
 * Drives symbol input on the symbol board, whose keys are not clickable. Each touch on the content
 * view is mapped to the button under the raw screen position, and the helper preview follows the
 * finger. On release, the button's label is sent to the listener. pressedButton on the board
 * carries the current key between events, and highlighting calls reach the board but do nothing
 * there.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SignBoardTouchListener implements View.OnTouchListener {
    final SignBoard board;

    SignBoardTouchListener(SignBoard board) {
        this.board = board;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A touch between keys leaves pressedButton null, and lifting there inputs
                // nothing.
                board.pressedButton = board.findButtonAt(event.getRawX(),
                        event.getRawY());
                if (board.pressedButton != null) {
                    board.setHighlighted(board.pressedButton, true);
                    if (board.helper != null)
                        board.helper.show(board.pressedButton);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                Button nowPressedButton = board.findButtonAt(event.getRawX(),
                        event.getRawY());

                // Sliding onto another key, or off all keys, swaps the pressed button; the helper
                // is then dismissed and shown again for the new one.
                if (nowPressedButton != board.pressedButton) {

                    board.setHighlighted(board.pressedButton, false);
                    board.pressedButton = nowPressedButton;
                    board.setHighlighted(board.pressedButton, true);

                    // 显示放大键盘
                    if (board.helper != null) {
                        board.helper.dismiss();
                        board.helper.show(nowPressedButton);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (board.helper != null)
                    board.helper.dismiss();
                if (board.listener != null) {
                    // The shown label is the input, so a shuffled layout still sends the symbol
                    // the user saw.
                    if (board.pressedButton != null)
                        board.listener
                                .onKeyInput(board.pressedButton.getText()
                                        .toString());
                }

                board.setHighlighted(board.pressedButton, false);
                board.pressedButton = null;
                break;

            // A cancelled gesture, e.g. taken by a parent view, inputs nothing.
            case MotionEvent.ACTION_CANCEL:
                if (board.helper != null)
                    board.helper.dismiss();
                board.setHighlighted(board.pressedButton, false);
                board.pressedButton = null;
                break;
        }
        // Returning true claims the gesture, so the move, up and cancel events keep arriving here.
        return true;
    }
}
