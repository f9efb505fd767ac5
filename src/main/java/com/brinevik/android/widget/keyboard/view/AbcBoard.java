/*
 * Letter keyboard built from the keyboard_abc layout. Letter keys are not clickable: one touch
 * listener on the whole layout receives the events, and findButtonAt maps a position to one of the
 * 26 letter buttons. Delete, case switch, number and sign switches, OK and space each get the
 * shared click listener. showKeys labels the buttons a to z in place, showAlternateKeys in a
 * random order, and upper holds the case that both labelling and toggleUpperLower apply.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.widget.keyboard.R;

import java.util.List;

/**
 * 字母键盘<br/>
 */
public class AbcBoard extends BaseKeyboard {

    private Button deleteButton;

    private Button upperLowSwitchButton;

    private Button changeNumberButton;

    private Button changeSignButton;

    private Button okButton;

    private View spaceLayout;

    /**
     * The index is the letter's place in the alphabet: showKeys labels abcIds[i] with 'a' + i.
     */
    private int[] abcIds = {R.id.key_board_abc_a, R.id.key_board_abc_b,
            R.id.key_board_abc_c, R.id.key_board_abc_d,
            R.id.key_board_abc_e, R.id.key_board_abc_f,
            R.id.key_board_abc_g, R.id.key_board_abc_h,
            R.id.key_board_abc_i, R.id.key_board_abc_j,
            R.id.key_board_abc_k, R.id.key_board_abc_l,
            R.id.key_board_abc_m, R.id.key_board_abc_n,
            R.id.key_board_abc_o, R.id.key_board_abc_p,
            R.id.key_board_abc_q, R.id.key_board_abc_r,
            R.id.key_board_abc_s, R.id.key_board_abc_t,
            R.id.key_board_abc_u, R.id.key_board_abc_v,
            R.id.key_board_abc_w, R.id.key_board_abc_x,
            R.id.key_board_abc_y, R.id.key_board_abc_z};

    /**
     * Filled only by showLetter, so entries stay null until showKeys or showAlternateKeys has run.
     */
    private Button[] abcButtons = new Button[abcIds.length];

    //大写状态
    private boolean upper = false;

    /**
     * Created by the field initialisers, before the constructor body runs, with this board as
     * target; initViews attaches it to every function key.
     */
    private View.OnClickListener functionKeyListener = new AbcBoardClickListener(
            this);

    /**
     * Attached to contentView in initViews; it works with findButtonAt and pressedButton to turn
     * touches into letters.
     */
    private View.OnTouchListener touchListener = new AbcBoardTouchListener(
            this);

    public AbcBoard(Builder builder) {
        super(builder);
        // Runs after the base constructor and the field initialisers, so both listeners already
        // exist when it attaches them.
        initViews();
    }

    /**
     * Letter keys are made unclickable. Input arrives through the touch listener on contentView
     * via findButtonAt.
     */
    @Override
    protected void showKeys() {
        for (int index = 0; index < abcButtons.length; index++) {
            showLetter(index, index);
        }
    }

    @Override
    protected void styleKey(Button key) {
    }

    @Override
    protected void showAlternateKeys() {
        // Every letter appears exactly once.
        List<Integer> order = randomOrder(abcButtons.length);
        for (int index = 0; index < abcIds.length; index++) {
            // order.get(index) picks the letter for slot index: if order starts with 3, the first
            // slot shows 'd'.
            showLetter(index, order.get(index));
        }
    }

    private void showLetter(int index, int letter) {
        // The view is looked up on every call, so a reshuffle relabels the same 26 buttons.
        abcButtons[index] = (Button) contentView.findViewById(abcIds[index]);
        setHighlighted(abcButtons[index], false);
        // letter is an offset from 'a': 0 gives "a" and 25 gives "z".
        String text = String.valueOf((char) ('a' + letter));
        // Case is applied while labelling, so a reshuffle keeps the current case.
        abcButtons[index].setText(upper ? text.toUpperCase() : text);
        abcButtons[index].setClickable(false);
    }

    /**
     * 大小写切换
     */
    void toggleUpperLower() {
        // Needs every abcButtons entry set, so it must come after showKeys or showAlternateKeys.
        upper = !upper;
        for (Button key : abcButtons) {
            String text = key.getText().toString();
            // Relabels from the current text rather than from the index, so shuffled positions
            // stay put: "q" becomes "Q" and back.
            key.setText(upper ? text.toUpperCase() : text.toLowerCase());
        }
    }

    Button findButtonAt(float x, float y) {
        // Only letter buttons are searched; function keys are reached through their own click
        // listeners.
        return findButtonAt(abcButtons, x, y);
    }

    /**
     * Shared with AbcBoardTouchListener. Null while no key is pressed.
     */
    Button pressedButton = null;

    /**
     * Does nothing here, as on SignBoard. The touch listener calls it even with null.
     */
    void setHighlighted(Button key, boolean highlighted) {
    }

    private void initViews() {
        // Inflated without a parent; every findViewById below reads from this tree.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.keyboard_abc, null);
        // This one listener on the whole layout handles every letter key.
        contentView.setOnTouchListener(touchListener);
        deleteButton = (Button) contentView.findViewById(R.id.btnAbcBoardDel);
        upperLowSwitchButton = (Button) contentView
                .findViewById(R.id.btnAbcBoardUpperLowSwitch);
        changeNumberButton = (Button) contentView
                .findViewById(R.id.btnAbcBoardChangeNumber);
        changeSignButton = (Button) contentView
                .findViewById(R.id.btnAbcBoardChangeSign);
        okButton = (Button) contentView.findViewById(R.id.btnAbcBoardOk);
        spaceLayout = contentView.findViewById(R.id.rlayoutAbcBoardSpace);
        // The space key shows the builder's mode (an image) and title.
        ((ImageView) contentView.findViewById(R.id.ivSpaceImage)).setImageResource(mode);
        ((TextView) contentView.findViewById(R.id.tvSpaceName)).setText(title);

        deleteButton.setOnClickListener(functionKeyListener);
        // Delete cleans on long press.
        deleteButton.setOnLongClickListener(longClickListener);
        upperLowSwitchButton.setOnClickListener(functionKeyListener);
        changeNumberButton.setOnClickListener(functionKeyListener);
        changeSignButton.setOnClickListener(functionKeyListener);
        okButton.setOnClickListener(functionKeyListener);
        spaceLayout.setOnClickListener(functionKeyListener);
        // Called last, once every key view and listener is in place.
        switchLayout();
    }
}
