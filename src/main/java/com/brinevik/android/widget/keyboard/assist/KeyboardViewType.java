package com.brinevik.android.widget.keyboard.assist;

/**
 * 设计规划的键盘布局<br/>
 */
public enum KeyboardViewType {


    /**
     * 数字
     */
    NUMBER,

    /**
     * 金额
     */
    MONEY,

    /**
     * 身份证
     */
    IDCARD,

    /**
     * 字母（大写）
     */
    ABC_ALL,

    /**
     * 字母（大写+数字）
     */
    ABC_NUMBER,

    /**
     * 数字（数字+字母）
     */
    NUMBER_ABC,

    /**
     * 符号（特殊符号+字母）
     */
    SIGN_ABC
}
