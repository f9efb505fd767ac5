/*
 * Hides the given secure keyboard when the attached view is clicked, which reports the cancel hide
 * state.
 */
package com.brinevik.android.widget.keyboard;

import android.view.View;

/**
 * 安全键盘关闭监听器
 */
class KeyboardCancelListener implements View.OnClickListener {

	final YTSafeKeyboard keyboard;

	KeyboardCancelListener(final YTSafeKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View v) {
		keyboard.hideKeyboard();
	}

}
