/*
 * Tracks one finger across the letter board. The board finds the button under the raw screen
 * position, highlights it and has the helper show it. Both the highlight and the helper follow the
 * finger as it slides onto another button. On release, that button's current label is sent to the
 * listener. The pressed button is stored on the board and shared across events.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class AbcBoardTouchListener implements View.OnTouchListener {
    final AbcBoard board;

    AbcBoardTouchListener(AbcBoard board) {
        this.board = board;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the lookup does not depend on which child
                // view received the touch. A touch between keys leaves pressedButton null.
                board.pressedButton = board.findButtonAt(event.getRawX(), event.getRawY());
                if (board.pressedButton != null) {
                    board.setHighlighted(board.pressedButton, true);
                    if (board.helper != null) {
                        board.helper.show(board.pressedButton);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                Button nowPressedButton = board.findButtonAt(event.getRawX(), event.getRawY());

                // Only a change of button redraws anything, and the helper is dismissed before it
                // is shown again for the new button.
                if (nowPressedButton != board.pressedButton) {

                    board.setHighlighted(board.pressedButton, false);
                    board.pressedButton = nowPressedButton;
                    board.setHighlighted(board.pressedButton, true);
                    if (board.helper != null) {
                        board.helper.dismiss();
                        board.helper.show(nowPressedButton);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (board.helper != null) {
                    board.helper.dismiss();
                }

                // The label is read at release time, so the input is whatever text the button
                // shows then, including a shuffled label. Lifting off every key inputs nothing.
                if (board.listener != null) {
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
                if (board.helper != null) {
                    board.helper.dismiss();
                }
                board.setHighlighted(board.pressedButton, false);
                board.pressedButton = null;
                break;
        }
        // Consuming every event keeps the move, up and cancel events of the gesture coming to this
        // listener.
        return true;
    }
}
