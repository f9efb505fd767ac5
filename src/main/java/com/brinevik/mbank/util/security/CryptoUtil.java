package com.brinevik.mbank.util.security;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * 应用数据解密
 */
public class CryptoUtil {

	/**
	 * The inverse of CipherHelper.encryptString under the app's key, made from its package name.
	 *
	 * @return null when data does not decrypt
	 */
	public static String decrypt(Application application, String data) {
		try {
			Cipher cipher = Cipher.getInstance(CipherHelper.TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KeyHelper.toKey(application.getPackageName().getBytes()));
			return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
