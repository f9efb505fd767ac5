/*
 * Encrypts keyboard input one character at a time with AES-CBC, under a Base64 key from
 * generateKey. Each append adds a 44-character piece: the Base64 of a fresh random IV followed by
 * the single cipher block. Because every piece has the same length, decrypt can cut the text at
 * fixed offsets and removeLast can drop the tail by length alone. Failures in append and decrypt
 * come back as null.
 */
package com.brinevik.android.widget.keyboard.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES under a random key, one piece per character: a random IV and the character's block, so
 * that every piece has the same length and equal characters give different pieces.
 */
public class DefaultKeyboardCipher implements KeyboardCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK = 16;
    // Base64 of the IV and one block
    private static final int PIECE_LENGTH = 44;

    private final SecureRandom random = new SecureRandom();

    @Override
    public String generateKey() {
        // 16 random bytes give a 128-bit AES key, returned as 24 Base64 characters.
        byte[] key = new byte[BLOCK];
        random.nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    @Override
    public String append(String cipherText, String ch, String key) {
        byte[] iv = new byte[BLOCK];
        random.nextBytes(iv);
        try {
            // A character's UTF-8 form is at most 4 bytes, so PKCS5 padding yields exactly one
            // 16-byte block, which the copy below takes whole.
            byte[] block = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(ch.getBytes("UTF-8"));
            byte[] piece = new byte[BLOCK * 2];
            System.arraycopy(iv, 0, piece, 0, BLOCK);
            System.arraycopy(block, 0, piece, BLOCK, BLOCK);
            // The piece is added to the end of cipherText; on any exception null is returned and
            // the caller keeps its old text.
            return cipherText + Base64.encodeToString(piece, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String decrypt(String cipherText, int count, String key) {
        // Each piece is 44 characters, so count 3 needs exactly 132; any other length is refused
        // before decoding.
        if (cipherText.length() != count * PIECE_LENGTH) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try {
            for (int i = 0; i < count; i++) {
                byte[] piece = Base64.decode(cipherText.substring(i * PIECE_LENGTH, (i + 1) * PIECE_LENGTH), Base64.NO_WRAP);
                byte[] iv = new byte[BLOCK];
                System.arraycopy(piece, 0, iv, 0, BLOCK);
                // The second half of the piece is decrypted with the first half as IV; a padding
                // or decoding failure lands in the catch and gives null.
                text.append(new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(piece, BLOCK, BLOCK), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return text.toString();
    }

    @Override
    public String removeLast(String cipherText, String key) {
        // Text shorter than one piece, the empty text included, has nothing to remove.
        if (cipherText.length() < PIECE_LENGTH) {
            return null;
        }
        return cipherText.substring(0, cipherText.length() - PIECE_LENGTH);
    }

    private Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A new Cipher is made per call because each piece carries its own IV.
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
