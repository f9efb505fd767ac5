/*
 * Keeps keyboard input only as cipher text from DefaultKeyboardCipher, with the character count
 * beside it. append and backspace change the text and the count together, and only when the cipher
 * succeeds. reset draws a new key and empties both. getValue either decrypts everything or returns
 * the key and the cipher text joined.
 */
package com.brinevik.android.widget.keyboard.input;

import com.brinevik.android.widget.keyboard.crypto.DefaultKeyboardCipher;
import com.brinevik.android.widget.keyboard.crypto.KeyboardCipher;

/**
 * 普通输入 <br/>
 */
public class DefaultInputBuffer implements InputBuffer {

    /**
     * The input is held only as cipher output under a key that is regenerated on reset.
     */
    public DefaultInputBuffer(int maxLen) {
        this.maxLen = maxLen;
        this.cipher = new DefaultKeyboardCipher();
        // reset sets key, inputPart and count, so the buffer is usable straight away.
        reset();
    }

    @Override
    public String getValue(boolean escaped) {
        if (escaped)
            return key + "\u001D" + inputPart.toString();
        return "" + cipher.decrypt(inputPart.toString(), count, key);
    }

    @Override
    public void reset() {
        key = cipher.generateKey();
        inputPart = new StringBuffer();
        count = 0;
    }

    @Override
    public void setScale(int expectedLength) {
    }

    @Override
    public void append(String digit) {
        // At maxLen further characters are dropped: with maxLen 4, a fifth digit changes nothing.
        if (count == maxLen)
            return;

        String additional = cipher.append(inputPart.toString(), digit, key);
        // A null from the cipher leaves text and count unchanged, so count always equals the
        // number of pieces.
        if (additional != null) {
            inputPart = new StringBuffer(additional);
            count++;
        }
    }

    @Override
    public void setValue(String value, int expectedLength) {
        // Input whose length differs from expectedLength is ignored.
        if (value.length() != expectedLength) {
            return;
        }
        // Resetting first makes the new value replace the old input rather than extend it;
        // characters past maxLen are dropped by append.
        reset();
        for (int i = 0; i < value.length(); i++) {
            this.append(value.charAt(i) + "");
        }
    }

    @Override
    public int getDigitCount() {
        return count;
    }

    @Override
    public void backspace() {
        if (count > 0) {
            // A null from removeLast leaves the buffer as it was.
            String newInputPart = cipher.removeLast(inputPart.toString(), key);
            if (newInputPart != null) {
                inputPart = new StringBuffer(newInputPart);
                count--;
            }
        }
    }

    private int maxLen;

    private KeyboardCipher cipher;
    private String key;
    private StringBuffer inputPart;
    private int count;
}
