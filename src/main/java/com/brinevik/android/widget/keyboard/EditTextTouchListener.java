/*
 * On each finger-down on the secure edit text, hides the system soft keyboard, moves focus to the
 * field and shows the secure keyboard. Every touch event is reported as consumed, so the field's
 * own touch handling never runs.
 */
package com.brinevik.android.widget.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 安全输入框触碰监听器
 */
class EditTextTouchListener implements View.OnTouchListener {

	final YTSafeEditText editText;

	EditTextTouchListener(final YTSafeEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			//确保已经获得焦点
			editText.requestFocus();
			//显示安全键盘
			editText.keyboard.showKeyboard();
		}
		return true;
	}

}
