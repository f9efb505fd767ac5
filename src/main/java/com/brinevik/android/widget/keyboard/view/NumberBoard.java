/*
 * Builds the numeric pad from the number layout. Depending on the view type, it shows at most one
 * of four extra keys: clean, letter switch, decimal point or X. Digit keys share the inherited
 * clickListener. The function keys share one NumberBoardClickListener, and delete also gets the
 * inherited long-click listener. Digits are labelled either in order by showKeys or in a random
 * order by showAlternateKeys.
 */
package com.brinevik.android.widget.keyboard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brinevik.android.widget.keyboard.R;
import com.brinevik.android.widget.keyboard.assist.KeyboardViewType;

import java.util.List;

/**
 * 数字键盘<br/>
 */
public class NumberBoard extends BaseKeyboard {
	/**
	 * Indexed in digit order; showKeys labels the button at position i with digit i.
	 */
	private int[] numberIds = { R.id.key_board_num_zero,
			R.id.key_board_num_one, R.id.key_board_num_two,
			R.id.key_board_num_three, R.id.key_board_num_four,
			R.id.key_board_num_five, R.id.key_board_num_six,
			R.id.key_board_num_seven, R.id.key_board_num_eight,
			R.id.key_board_num_nine };

	private Button[] numberButtons = new Button[numberIds.length];

	private Button changeAbcButton;

	private Button cleanButton;

	private Button pointButton;
	private Button xButton;

	private Button deleteButton;

	private KeyboardViewType viewType;

	private View.OnClickListener functionKeyListener = new NumberBoardClickListener(
			this);

	/**
	 * Field initializers, including functionKeyListener, have already run when initViews is called
	 * after super, so the listener is non-null when it is attached.
	 */
	public NumberBoard(Builder builder, KeyboardViewType viewType) {
		super(builder);
		this.viewType = viewType;
		initViews();
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.keyboard_number, null);
		changeAbcButton = (Button) contentView
				.findViewById(R.id.btnNumBoardChangeAbc);
		cleanButton = (Button) contentView.findViewById(R.id.btnNumBoardClean);
		pointButton = (Button) contentView.findViewById(R.id.btnNumBoardPoint);
		xButton = (Button) contentView.findViewById(R.id.btnNumX);
		deleteButton = (Button) contentView.findViewById(R.id.btnNumBoardDel);

		changeAbcButton.setOnClickListener(functionKeyListener);
		cleanButton.setOnClickListener(functionKeyListener);
		pointButton.setOnClickListener(functionKeyListener);
		xButton.setOnClickListener(functionKeyListener);
		deleteButton.setOnClickListener(functionKeyListener);
		deleteButton.setOnLongClickListener(longClickListener);

		updateVisibility();
		switchLayout();
	}

	/**
	 * Every optional key starts hidden, and each view type then reveals one. Any other type, such
	 * as the letter layouts, shows none of the four, while delete is never hidden here.
	 */
	private void updateVisibility() {
		cleanButton.setVisibility(View.GONE);
		changeAbcButton.setVisibility(View.GONE);
		pointButton.setVisibility(View.GONE);
		xButton.setVisibility(View.GONE);
		if (viewType == KeyboardViewType.NUMBER_ABC) {
			cleanButton.setVisibility(View.GONE);
			changeAbcButton.setVisibility(View.VISIBLE);
			pointButton.setVisibility(View.GONE);
		} else if (viewType == KeyboardViewType.NUMBER) {
			cleanButton.setVisibility(View.VISIBLE);
			changeAbcButton.setVisibility(View.GONE);
			pointButton.setVisibility(View.GONE);
		} else if (viewType == KeyboardViewType.MONEY) {
			cleanButton.setVisibility(View.GONE);
			changeAbcButton.setVisibility(View.GONE);
			pointButton.setVisibility(View.VISIBLE);
		} else if (viewType == KeyboardViewType.IDCARD) {
			cleanButton.setVisibility(View.GONE);
			changeAbcButton.setVisibility(View.GONE);
			pointButton.setVisibility(View.GONE);
			xButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showKeys() {
		// Buttons are looked up again on every call. Index i shows digit i, so the key with the
		// zero id reads "0".
		for (int index = 0; index < numberButtons.length; index++) {
			numberButtons[index] = (Button) contentView
					.findViewById(numberIds[index]);
			styleKey(numberButtons[index]);
			numberButtons[index].setText(index + "");
			if (numberButtons[index] != null) {
				numberButtons[index].setOnClickListener(clickListener);
			}
		}
	}

	@Override
	protected void styleKey(Button key) {
		// The highlight selector is used when the helper is on, the plain selector otherwise.
		key.setBackgroundResource(useHelper ? R.drawable.key_number_bg_highlight_selector
				: R.drawable.key_number_bg_selector);
	}

	@Override
	public void showAlternateKeys() {
		// A permutation in which each digit appears exactly once.
		List<Integer> order = randomOrder(numberButtons.length);

		// Only the labels move: each button keeps its id and listener, while button i shows digit
		// order.get(i).
		for (int index = 0; index < numberIds.length; index++) {
			numberButtons[index] = (Button) contentView
					.findViewById(numberIds[index]);
			styleKey(numberButtons[index]);
			numberButtons[index].setFocusable(true);
			numberButtons[index].setText(order.get(index) + "");
			if (numberButtons[index] != null) {
				numberButtons[index].setOnClickListener(clickListener);
			}
		}
	}
}
