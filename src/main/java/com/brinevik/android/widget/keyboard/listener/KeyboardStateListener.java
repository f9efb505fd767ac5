/*
 * Callbacks for when a secure keyboard is shown or hidden.
 */
package com.brinevik.android.widget.keyboard.listener;

import com.brinevik.android.widget.keyboard.YTSafeKeyboard;
import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;

/**
 * 键盘状态监听器
 */
public interface KeyboardStateListener {

	void onShowKeyboard(YTSafeKeyboard keyboard);

	/**
	 * state tells how the keyboard closed; the edit-text tests receive CANCEL after a touch
	 * outside the field.
	 */
	void onHideKeyboard(YTSafeKeyboard keyboard, KeyboardHideState state);
}
