/*
 * Steers WebView navigation and page-load feedback. Link clicks either hand weixin pay URLs to an
 * external app, swallow non-http schemes, or reload http URLs with a Referer header. Page start,
 * finish and error calls show or hide the NativePlugin wait panel. With the one-argument
 * constructor nativePlugin stays null, so those panel calls are skipped. Load errors fall back to
 * the previous page or to an inline message, and SSL errors cancel the load.
 */
package com.ralterix.lib.webview.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralterix.lib.plugin.NativePlugin;
import com.brinevik.logs.Logs;

import java.util.HashMap;
import java.util.Map;

public class WebViewClientImpl extends WebViewClient {

	private Activity activity;
	private ProgressDialog progressDialog;

	public WebViewClientImpl(Activity context) {

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);

		this.activity = context;
	}
private NativePlugin nativePlugin;
	public WebViewClientImpl(Activity context,NativePlugin plugin) {

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);

		this.activity = context;
		this.nativePlugin=plugin;
	}
	
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		CookieSyncManager.createInstance(activity);

		view.requestFocus();
		// After the external app is launched, control falls through to the scheme check, which
		// returns true without loading the weixin URL.
		if (url.startsWith("weixin://wap/pay?")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		Map<String,String> extra= new HashMap<String,String>();
		
		try{ 
			if(url.startsWith("http")||url.startsWith("https")){
			}else{
				return true;
			}
			// Referer is the part of the URL before the "/XAMBank" path
			String head=url.substring(0, url.indexOf("/XAMBank"));
			Logs.d("dev", head);
			extra.put("Referer", head);
			    
		}catch(Exception e){
		}
		
		// The page is loaded here by hand and the method returns true, so this load with the extra
		// headers replaces the WebView's own navigation.
		view.loadUrl(url,extra);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		switch (errorCode) {
		case ERROR_HOST_LOOKUP:// 域名找不到,多种情况，无网络、无路由、无外网(广域网比如联通3g上网等)
		case ERROR_TIMEOUT:// 超时，多种情况也会产生。
		case ERROR_BAD_URL:
			break;
		}
		if (nativePlugin != null) {
			nativePlugin.hideWaitPanel();
		}
		// 简单页面报错
		if (view.canGoBack()) {
			view.goBack();
		} else {
			view.loadDataWithBaseURL("about:blank", "<html><head></head><body>" + "网络联接有问题"+"</body></html>", "text/html", "utf-8",
					null);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (nativePlugin != null) {
			// The panel shown here with an empty message is hidden again in onPageFinished or
			// onReceivedError.
			nativePlugin.showWaitPanel("");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		if (nativePlugin != null) {
			nativePlugin.hideWaitPanel();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

		handler.cancel(); // 证书无效时拒绝加载
	}

}
