package com.brinevik.android.widget.keyboard.assist;

/**
 * 键盘类型 <br/>
 */
public enum KeyboardType {
    // ABC全键盘
    CHARACTER,
    // 数字键盘
    NUMBER,

    // 金额键盘
    MONEY,

    /**
     * ID card keyboard.
     */
    IDCARD

}
