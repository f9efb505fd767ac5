package com.brinevik.android.widget.keyboard.listener;

import com.brinevik.android.widget.keyboard.YTSafeKeyboard;

/**
 * 键盘输入监听器
 */
public interface KeyboardInputListener {

	/**
	 * @param value 输入内容(加密时为空)
	 * @param count 输入长度
	 */
	void afterKeyInput(YTSafeKeyboard keyboard, String value, int count);
}
