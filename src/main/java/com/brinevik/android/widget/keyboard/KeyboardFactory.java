/*
 * Maps a keyboard view type to a new panel built from the given builder. All four numeric types
 * get a NumberBoard, which receives the type to tell them apart, while the letter and sign types
 * get their own boards.
 */
package com.brinevik.android.widget.keyboard;

import com.brinevik.android.widget.keyboard.assist.KeyboardViewType;
import com.brinevik.android.widget.keyboard.view.AbcBoard;
import com.brinevik.android.widget.keyboard.view.BaseKeyboard;
import com.brinevik.android.widget.keyboard.view.NumberBoard;
import com.brinevik.android.widget.keyboard.view.SignBoard;

/**
 * 键盘生成工厂
 */
final class KeyboardFactory {

	static BaseKeyboard createKeyboardView(KeyboardViewType type, BaseKeyboard.Builder builder) {
		BaseKeyboard view = null;
		switch (type) {
			case MONEY:
				view = new NumberBoard(builder, type);
				break;
			case NUMBER:
				view = new NumberBoard(builder, type);
				break;
			case IDCARD:
				view = new NumberBoard(builder, type);
				break;
			case NUMBER_ABC:
				view = new NumberBoard(builder, type);
				break;
			case ABC_ALL:
				view = new AbcBoard(builder);
				break;
			case SIGN_ABC:
				view = new SignBoard(builder);
				break;
		}
		// Null when no case matches, in which case initKeyboard logs and keeps the old panel.
		return view;
	}

}
