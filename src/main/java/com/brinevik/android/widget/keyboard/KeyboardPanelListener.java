/*
 * Turns panel events into changes on the secure keyboard's input buffer and layout. Mode changes
 * swap the view type and rebuild the panel, and key input and edits update the buffer and notify
 * the input listener.
 */
package com.brinevik.android.widget.keyboard;

import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;
import com.brinevik.android.widget.keyboard.assist.KeyboardViewType;
import com.brinevik.android.widget.keyboard.view.BaseKeyboard;

/**
 * 安全键盘面板监听器
 */
class KeyboardPanelListener implements BaseKeyboard.KeyListener {

	final YTSafeKeyboard keyboard;

	/**
	 * 创建键盘面板监听器
	 * @param keyboard 监听到键盘操作之后，由安全键盘接受
	 * 				   并且做出相应的操作
	 */
	KeyboardPanelListener(final YTSafeKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onModeChange(BaseKeyboard.KeyboardMode mode) {
		switch (mode) {
			case CHANGE_ABC:
				keyboard.viewType = KeyboardViewType.ABC_ALL;
				break;
			case CHANGE_SIGN:
				keyboard.viewType = KeyboardViewType.SIGN_ABC;
				break;
			case CHANGE_NUMBER:
				keyboard.viewType = KeyboardViewType.NUMBER_ABC;
				break;
			default:
				break;
		}
		// Rebuilds even for unmatched modes, recreating the panel with the unchanged view type.
		keyboard.initKeyboard();
	}

	@Override
	public void onAction(BaseKeyboard.KeyAction action) {
		if (action == BaseKeyboard.KeyAction.DELETE) {
			keyboard.inputBuffer.backspace();
		} else if (action == BaseKeyboard.KeyAction.CLEAN) {
			keyboard.inputBuffer.reset();
		} else {
			// Only DELETE and CLEAN reach the notification below. OK closes the dialog with the OK
			// state, and any other action does nothing.
			if (action == BaseKeyboard.KeyAction.OK) {
				keyboard.hideKeyboard(KeyboardHideState.OK);
			}
			return;
		}
		keyboard.notifyInputChanged();
	}

	@Override
	public void onKeyInput(String key) {
		keyboard.inputBuffer.append(key);
		keyboard.notifyInputChanged();
	}

}
