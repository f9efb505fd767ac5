/*
 * Base Android Activity that hides the title bar, sets the layout a subclass returns, then runs
 * the subclass hooks initGui, initAction and initData in that order inside onCreate. It also gives
 * subclasses a loading dialog that is built on first use and then reused, a resource-string helper
 * and a one-second click debounce.
 */
package com.ralterix.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.ralterix.lib.LoadingDialog;
import com.ralterix.lib.R;

/**
 * 所有继承的Activity都要继承此实现类
 */
public abstract class YTBaseActivity extends Activity {
	public static boolean isForeground = false;
	public static boolean isRunOnBack = false;
	protected Activity activity;
	private LoadingDialog progressDialog;

	public Handler mMainHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// A layout ID of 0 skips setContentView, leaving the window without content from this
		// method.
		if (getContentLayout() != 0) {
			setContentView(getContentLayout());
		}
		// Assigned before the three hooks run, so getResString already works inside them.
		activity = this;

		initGui();
		initAction();
		initData();

	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	// 返回xml的标识ID
	protected abstract int getContentLayout();

	// 控件初始化方法
	protected abstract void initGui();

	// 事件初始化方法
	protected abstract void initAction();

	// 数据处理方法
	protected abstract void initData();

	/**
	 * 根据资源ID获取String值
	 */
	protected String getResString(int resId) {
		return activity.getResources().getString(resId);
	}

	private long lastClickTime;

	/**
	 * 响应太快的点击
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: a click at 1000 ms stores 1000; a click at 1500 ms gives 500 and returns true
		// without updating the stored time; a click at 2100 ms gives 1100, returns false and
		// stores 2100. A difference of 0 counts as not fast.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected void showProgressDialog() {
		// Both show methods share this one dialog, so it is created only on the first call.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	protected void showProgressDialogMsg(String msg) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
