/*
 * Forwards debug messages to the platform Log under the given tag.
 */
package com.brinevik.logs;

import android.util.Log;

public class Logs {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
