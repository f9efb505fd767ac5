package com.brinevik.android.widget.keyboard.assist;

/**
 * 键盘隐藏应答码 <br/>
 */
public enum KeyboardHideState {
    // 确定
    OK,
    // 取消
    CANCEL
}
