/*
 * Hosts a WebView page that talks to native code through a NativePlugin and opens its start URL
 * with a form POST. initGui finds the WebView and swaps in the web title bar. initData must run
 * after it, because the plugin and the bridge are built from those two views. initData then sets
 * up the secure keyboard, installs a native alert dialog, and posts fixed device flags to the URL
 * passed in the intent.
 */
package com.ralterix.lib.webview.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ralterix.lib.R;
import com.ralterix.lib.activity.YTBaseActivity;
import com.ralterix.lib.plugin.NativePlugin;
import com.brinevik.android.widget.keyboard.YTKeyboardConfiguration;
import com.brinevik.android.widget.keyboard.YTSafeKeyboard;

public class WebViewActivity extends YTBaseActivity implements View.OnTouchListener {
	private String tag = "WebViewActivity";
	private WebView webView;
	private String PHONE_FLAG = "1";
	/**
	 * Intent extra key under which callers pass the URL that initData posts to.
	 */
	public static String LOADURL ="loadUrl";
	private NativePlugin plugin;
	private LinearLayout titleBarLayout;

	@Override
	protected int getContentLayout() {
		return R.layout.webview;
	}

	@Override
	protected void initGui() {
		webView = (WebView) findViewById(R.id.pull_refresh_webview);
		webView.setOnTouchListener(this);
		// The title bar is inflated with no parent and added after removeAllViews, so the
		// container holds only this one title view.
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.title_bar_for_web, null);
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout_register);
		titleBarLayout.removeAllViews();
		titleBarLayout.addView(titleView);
	}

	@Override
	protected void initData() {
		initKeyboardConfig();
		String loadUrl=getIntent().getStringExtra(LOADURL);
		JsBridgeConfigurer jc= new JsBridgeConfigurer();
		 // The one plugin instance is shared three ways: it holds webView and titleBarLayout, it
		 // goes to JsBridgeConfigurer, and page script sees it under NativePlugin.NAME.
		 plugin= new NativePlugin(this, webView, titleBarLayout);
		 jc.configure(webView, this, plugin);
		 webView.addJavascriptInterface( plugin, NativePlugin.NAME);
		setSupportJsAlert(true);
		// Builds the body "OSType=android&PHONE_FLAG=1&OS_FLAG=Y"; getBytes() with no argument
		// uses the platform default charset.
		StringBuffer sb = new StringBuffer();
		sb.append("OSType=android").append("&").append("PHONE_FLAG=" + PHONE_FLAG)
				.append("&").append("OS_FLAG=Y");
		byte[] postData = sb.toString().getBytes();
		webView.postUrl(loadUrl, postData);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers dismissAll. Returning false lets the WebView still handle the
		// touch for scrolling and taps.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismissAll();
		}
		return false;
	}

	private void dismissAll() {
	}

	@Override
	protected void initAction() {
	}

	public void setSupportJsAlert(boolean bSupport) {
		// Passing false clears the chrome client, so every other WebChromeClient callback reverts
		// to the default as well.
		if (!bSupport) { // 不支持alert
			webView.setWebChromeClient(null);
		} else {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
										 String message, final JsResult result) {
					// The dialog cannot be cancelled, so OK is the only way out, and it calls
					// result.confirm(). Returning true tells the WebView this alert is handled
					// here, and the page waits until confirm.
					android.app.AlertDialog.Builder b = new AlertDialog.Builder(
							WebViewActivity.this).setTitle("提示：")
							.setMessage(message)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							});
					b.setCancelable(false);
					b.create();
					b.show();
					return true;
				}
			});
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * YTSafeKeyboard.init takes a global configuration built here with a logo and a title.
	 */
	public void initKeyboardConfig() {
		YTKeyboardConfiguration.Builder builder = new YTKeyboardConfiguration.Builder(this);
		builder.titleLogo(R.drawable.gb_keypad_title_icon);
		builder.titleName("示例银行安全键盘");
		YTSafeKeyboard.init(builder.build());
	}

}
