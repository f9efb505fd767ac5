package com.brinevik.mbank.util.security;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * 密钥工具
 */
public class KeyHelper {

	private static String randomKey;

	/**
	 * AES key from key bytes of any length: cut or padded with zeros to 16 bytes.
	 */
	public static Key toKey(byte[] key) {
		return new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
	}

	/**
	 * 应用随机密钥(只生成一次)
	 */
	public static String getRandomKey() {
		if (randomKey == null) {
			byte[] bytes = new byte[12];
			new SecureRandom().nextBytes(bytes);
			randomKey = Base64.encodeToString(bytes, Base64.NO_WRAP);
		}
		return randomKey;
	}
}
