/*
 * Reads the platform's status bar height in pixels.
 */
package com.brinevik.utils;

import android.content.Context;

public class ScreenUtils {

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Context context) {
		// getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize then
		// throws Resources.NotFoundException.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}
}
