/*
 * Prepares a WebView for the app's pages. It turns JavaScript on, installs WebViewClientImpl with
 * the activity and plugin, and exposes a KeyboardPlugin to page scripts under KeyboardPlugin.NAME.
 */
package com.ralterix.lib.webview.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.ralterix.lib.plugin.KeyboardPlugin;
import com.ralterix.lib.plugin.NativePlugin;

/**
 * 配置WebView与JS的交互
 */
public class JsBridgeConfigurer {

	public void configure(WebView webView, Activity activity, NativePlugin plugin) {
		// 页面必须开启JS才能调用原生接口
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(activity, plugin));
		// The NativePlugin argument goes only to the client; the object page scripts can call
		// through this interface is the keyboard plugin.
		webView.addJavascriptInterface(new KeyboardPlugin(activity, webView), KeyboardPlugin.NAME);
	}
}
