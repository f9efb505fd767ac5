/*
 * Builds the symbol board: 32 keys labelled from string resources, either in list order or
 * shuffled, plus delete and switches to the number and letter boards. Symbol keys are made
 * non-clickable, and their input goes through a touch listener on the whole content view. That
 * listener calls findButtonAt and uses pressedButton here. Function keys use
 * SignBoardClickListener. Key styling and highlighting do nothing on this board.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.widget.keyboard.R;

import java.util.List;

/**
 * 符号键盘<br/>
 */
public class SignBoard extends BaseKeyboard {

    private Button deleteButton;

    private Button changeNumberButton;

    private Button changeAbcButton;

    private int[] signIds = {R.id.key_board_sign_1, R.id.key_board_sign_2,
            R.id.key_board_sign_3, R.id.key_board_sign_4,
            R.id.key_board_sign_5, R.id.key_board_sign_6,
            R.id.key_board_sign_7, R.id.key_board_sign_8,
            R.id.key_board_sign_9, R.id.key_board_sign_10,
            R.id.key_board_sign_11, R.id.key_board_sign_12,
            R.id.key_board_sign_13, R.id.key_board_sign_14,
            R.id.key_board_sign_15, R.id.key_board_sign_16,
            R.id.key_board_sign_17, R.id.key_board_sign_18,
            R.id.key_board_sign_19, R.id.key_board_sign_20,
            R.id.key_board_sign_21, R.id.key_board_sign_22,
            R.id.key_board_sign_23, R.id.key_board_sign_24,
            R.id.key_board_sign_25, R.id.key_board_sign_26,
            R.id.key_board_sign_27, R.id.key_board_sign_28,
            R.id.key_board_sign_29, R.id.key_board_sign_30,
            R.id.key_board_sign_31, R.id.key_board_sign_32};

    private Button[] signButtons = new Button[signIds.length];

    /**
     * Must stay the same length as signIds. showKeys pairs the two arrays by index, and
     * showAlternateKeys picks labels by indices from 0 to signButtons.length - 1.
     */
    private int[] signLabels = {R.string.char_33, R.string.char_64,
            R.string.char_35, R.string.char_36, R.string.char_37,
            R.string.char_94, R.string.char_38, R.string.char_42,
            R.string.char_40, R.string.char_41, R.string.char_39,
            R.string.char_34, R.string.char_61, R.string.char_95,
            R.string.char_58, R.string.char_59, R.string.char_63,
            R.string.char_126, R.string.char_124, R.string.char_96,
            R.string.char_43, R.string.char_45, R.string.char_92,
            R.string.char_47, R.string.char_91, R.string.char_93,
            R.string.char_123, R.string.char_125, R.string.char_44,
            R.string.char_46, R.string.char_60, R.string.char_62};

    private View.OnClickListener functionKeyListener = new SignBoardClickListener(
            this);

    public SignBoard(Builder builder) {
        super(builder);
        initViews();
    }

    @Override
    protected void showKeys() {
        for (int index = 0; index < signButtons.length; index++) {
            signButtons[index] = (Button) contentView
                    .findViewById(signIds[index]);
            setHighlighted(signButtons[index], false);
            signButtons[index].setText(context.getResources().getString(
                    signLabels[index]));
            // Keys stay non-clickable, so taps are not consumed as clicks and reach the content
            // view's touch listener.
            if (signButtons[index] != null)
                signButtons[index].setClickable(false);
        }
    }

    @Override
    protected void styleKey(Button key) {
    }

    @Override
    protected void showAlternateKeys() {

        // Every symbol appears exactly once.
        List<Integer> order = randomOrder(signButtons.length);
        // The shuffle moves labels only: button i keeps its id and shows signLabels[order.get(i)].
        for (int index = 0; index < signIds.length; index++) {
            signButtons[index] = (Button) contentView
                    .findViewById(signIds[index]);
            setHighlighted(signButtons[index], false);
            signButtons[index].setText(context.getResources().getString(
                    signLabels[order.get(index)]));
            if (signButtons[index] != null)
                signButtons[index].setClickable(false);
        }
    }

    /**
     * Entries of signButtons stay null until showKeys or showAlternateKeys has filled them.
     */
    Button findButtonAt(float x, float y) {
        return findButtonAt(signButtons, x, y);
    }

    /**
     * Set and cleared by the touch listener during a gesture; it is null when no key is under the
     * finger.
     */
    Button pressedButton = null;

    /**
     * Does nothing on this board, so pressed symbol keys get no highlight.
     */
    void setHighlighted(Button key, boolean highlighted) {
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.keyboard_sign, null);
        // The touch listener on the whole layout, not on each key, is what reads symbol input.
        contentView.setOnTouchListener(touchListener);
        deleteButton = (Button) contentView.findViewById(R.id.btnSignBoardDel);
        changeNumberButton = (Button) contentView
                .findViewById(R.id.btnSignBoardChangeNumber);
        changeAbcButton = (Button) contentView
                .findViewById(R.id.btnSignBoardChangeAbc);

        deleteButton.setOnClickListener(functionKeyListener);
        deleteButton.setOnLongClickListener(longClickListener);
        changeNumberButton.setOnClickListener(functionKeyListener);
        changeAbcButton.setOnClickListener(functionKeyListener);
        switchLayout();
    }

    /**
     * Declared after initViews, but like every field initializer it is assigned before the
     * constructor body runs, so it is set when initViews attaches it.
     */
    private View.OnTouchListener touchListener = new SignBoardTouchListener(
            this);

}
