/*
 * Reacts when the bound secure edit text gains focus. It hides the system soft keyboard for that
 * window, then shows the secure keyboard unless it is already visible. Focus loss and other views
 * are ignored.
 */
package com.brinevik.android.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 安全输入框获取焦点监听器
 */
class EditTextFocusListener implements View.OnFocusChangeListener {

	final YTSafeEditText editText;

	EditTextFocusListener(final YTSafeEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v != editText || !hasFocus) {
			return;
		}
		//获得焦点之后隐藏系统输入法
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		//当没有显示的时候才弹出键盘
		if (!editText.keyboard.isShowing()) {
			editText.keyboard.showKeyboard();
		}
	}

}
