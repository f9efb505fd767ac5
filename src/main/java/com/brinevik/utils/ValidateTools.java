/*
 * Checks that a string is made only of ASCII digits.
 */
package com.brinevik.utils;

public class ValidateTools {

	/**
	 * 是否只包含数字(至少一位)
	 */
	public static boolean isNumOnly(String str) {
		// matches needs the whole string to fit, so "" and "12a" give false, as does null.
		return str != null && str.matches("[0-9]+");
	}
}
