/*
 * AES helpers that turn text into cipher bytes or into Base64. One overload appends a character's
 * cipher text to a buffer. CryptoUtil reverses encryptString using the shared TRANSFORMATION.
 */
package com.brinevik.mbank.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;

/**
 * 加密工具
 */
public class CipherHelper {

	/**
	 * Package-private so that CryptoUtil decrypts with the same mode and padding.
	 */
	static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(String data, Key key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			// Checked crypto failures become an unchecked exception, so callers never receive
			// null.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加密并转为Base64文本
	 */
	public static String encryptString(String data, Key key) {
		return Base64.encodeToString(encrypt(data, key), Base64.NO_WRAP);
	}

	/**
	 * 追加一个字符的密文
	 */
	public static StringBuffer encrypt(StringBuffer buffer, String ch, Key key) {
		// Appends to the given buffer and returns that same buffer; one character pads to a
		// 16-byte block, so each call adds 24 Base64 characters.
		return buffer.append(encryptString(ch, key));
	}
}
