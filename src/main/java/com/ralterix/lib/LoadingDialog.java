/*
 * Dialog whose whole content is a progress bar, shown with the given theme.
 */
package com.ralterix.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载等待框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// The progress bar is made in code, so no layout resource is needed.
		setContentView(new ProgressBar(context));
	}
}
