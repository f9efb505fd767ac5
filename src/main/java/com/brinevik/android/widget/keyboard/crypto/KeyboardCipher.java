package com.brinevik.android.widget.keyboard.crypto;

/**
 * 键盘输入加密 <br/>
 * Each method answers null when it refuses its input.
 */
public interface KeyboardCipher {

    String generateKey();

    /**
     * @return the cipher text with the character's encryption appended
     */
    String append(String cipherText, String ch, String key);

    /**
     * @return the plain text of the count characters that cipherText holds
     */
    String decrypt(String cipherText, int count, String key);

    /**
     * @return the cipher text without its last character
     */
    String removeLast(String cipherText, String key);
}
