/*
 * Tests whether a string is null or empty.
 */
package com.brinevik.utils;

public class StringTools {

	public static boolean isEmpty(String str) {
		// Whitespace counts as content: " " is not empty.
		return str == null || str.length() == 0;
	}
}
