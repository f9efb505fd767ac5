/*
 * Text field, built from layout attributes, that owns a secure keyboard and shows what is typed
 * into it. The constructor copies the styled attributes into the keyboard's settings and attaches
 * touch and focus listeners that open it. It also installs an input listener that writes either
 * the plain value or one star per typed character, depending on isEncrypt.
 */
package com.brinevik.android.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brinevik.android.widget.keyboard.assist.KeyboardType;
import com.brinevik.android.widget.keyboard.listener.KeyboardInputListener;

/**
 * 安全输入框(点击或获得焦点时弹出安全键盘)
 */
public class YTSafeEditText extends EditText {

	//关联的安全键盘
	YTSafeKeyboard keyboard;

	public YTSafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
		// keyboardType is stored as an enum ordinal; when the attribute is absent, 0 picks the
		// first KeyboardType.
		KeyboardType type = KeyboardType.values()[a.getInt(R.styleable.SafeEditText_keyboardType, 0)];
		final boolean encrypt = a.getBoolean(R.styleable.SafeEditText_isEncrypt, false);
		// Defaults as in YTSafeKeyboard's short constructors.
		keyboard = new YTSafeKeyboard(context, type,
				a.getBoolean(R.styleable.SafeEditText_isModal, false), encrypt,
				a.getBoolean(R.styleable.SafeEditText_isShowEnlargeView, false),
				a.getBoolean(R.styleable.SafeEditText_isKeyRandom, true),
				a.getBoolean(R.styleable.SafeEditText_isKeyHighlight, true),
				a.getInt(R.styleable.SafeEditText_maxInputLen, YTSafeKeyboard.DEFUALT_MAX_LEN), this);
		// A TypedArray must be recycled once it has been read, and every attribute has been read
		// above.
		a.recycle();

		setOnTouchListener(new EditTextTouchListener(this));
		setOnFocusChangeListener(new EditTextFocusListener(this));
		//显示输入内容(加密时显示*)
		keyboard.setKeyboardInputListener(new KeyboardInputListener() {
			@Override
			public void afterKeyInput(YTSafeKeyboard mKeyboard, String value, int count) {
				// Stars follow the keyboard's count: with count 3 the field shows "***".
				StringBuilder stars = new StringBuilder();
				for (int i = 0; i < count; i++) {
					stars.append('*');
				}
				setText(encrypt ? stars.toString() : value);
			}
		});
	}
}
