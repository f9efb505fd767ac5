package com.brinevik.android.widget.keyboard.input;

/**
 * 键盘输入缓存器 <br/>
 */
public interface InputBuffer {

    /**
     * @param escaped true 时返回密钥和密文, false 时返回明文
     */
    String getValue(boolean escaped);

    void reset();

    void setScale(int expectedLength);

    void append(String digit);

    void setValue(String value, int expectedLength);

    int getDigitCount();

    void backspace();
}
