/*
 * Exposes native services to a page in a WebView as a JavaScript bridge. Each @JavascriptInterface
 * method takes a JSON string from the page, does its work on the UI thread through
 * activity.runOnUiThread, and answers by loading a "javascript:" URL that calls a function name
 * the page supplied. The methods cover a loading dialog, a native title bar, custom keyboards
 * handed to KeyboardPlugin, alert dialogs, encrypting and decrypting strings, and WeChat, WeChat
 * H5 and Alipay payment. The static webView and activity are shared with the static callback
 * method, and the static ORDERNO carries the order number from the payment entry points to
 * zfbmhandler, which builds the notify URL from it.
 */
package com.ralterix.lib.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralterix.lib.LoadingDialog;
import com.ralterix.lib.R;
import com.ralterix.lib.payee.PayeeConfig;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.util.security.CipherHelper;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.util.security.KeyHelper;
import com.brinevik.utils.PayResult;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePlugin extends YTBasePlugin {
	public static final String NAME = "SysClientJs";
	/**
	 * Order number of the latest WeChat or Alipay payment; zfbmhandler appends it to the notify
	 * path, so it must be set before a payment result arrives.
	 */
	public static String ORDERNO = "";

	public NativePlugin(Activity activity, WebView webView, LinearLayout titleBarLayout) {
		super();
		this.activity = activity;
		this.webView = webView;
		this.titleBarLayout = titleBarLayout;
		if (this.keyboardPlugin == null) {
			this.keyboardPlugin = new KeyboardPlugin(activity, webView);
		}
	}

	/**
	 * Static so the static callback() can reach it; each new plugin overwrites it, so every
	 * instance uses the WebView and Activity of the plugin built last.
	 */
	private static WebView webView;
	private static Activity activity;
	private LoadingDialog dialog;
	private IWXAPI api;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	private TextView title_bar_for_web_title_textview;

	private ImageView title_bar_for_web_left_button;
	private Button title_bar_for_web_right_button;

	private LinearLayout titleBarLayout;
	private KeyboardPlugin keyboardPlugin;

	/**
	 * Set by encryptKeyData; encryData keeps its last ciphertext.
	 */
	String encryCallbackFun;
	String encryData;
	/**
	 * Carries the Alipay order string from zhiFuBaoPay to the pay thread.
	 */
	String orderInfo;
	/**
	 * Holds the last title-bar config whose right button existed; its func is read only when the
	 * button is clicked.
	 */
	JSONObject rightButton;

	/**
	 * The dialog is created once and reused; show is skipped while the activity is finishing, so
	 * no window is attached to an activity that is going away.
	 */
	@JavascriptInterface
	public void showWaitPanel(String isShow) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = new LoadingDialog(activity, R.style.CustomProgressDialog);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(true);
				}
				if (!activity.isFinishing()) {
					dialog.show();
				}
			}
		});
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	@JavascriptInterface
	public void hideWaitPanel() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Rebuilds the native title bar from JSON holding title, leftButton {exist, func} and
	 * rightButton {exist, name, func}; each call inflates a fresh layout that replaces the old
	 * views.
	 */
	@JavascriptInterface
	public void updateTitleInfo(final String titleBarstr) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject titleBarobj = new JSONObject(titleBarstr);
					titleBarLayout.setVisibility(LinearLayout.VISIBLE);
					// Old views go before the buttons are parsed, and the new view is added only
					// at the end, so a missing key (getJSONObject throws) leaves the bar empty
					// rather than half updated.
					titleBarLayout.removeAllViewsInLayout();
					View view = LayoutInflater.from(activity).inflate(R.layout.title_bar_for_web, null);
					title_bar_for_web_left_button = (ImageView) view.findViewById(R.id.title_bar_for_web_left_button);
					title_bar_for_web_title_textview = (TextView) view.findViewById(R.id.title_bar_for_web_title_textview);
					title_bar_for_web_right_button = (Button) view.findViewById(R.id.title_bar_for_web_right_button);
					title_bar_for_web_title_textview.setText(titleBarobj.getString("title"));
					if (titleBarobj.getJSONObject("leftButton").getBoolean("exist")) {
						title_bar_for_web_left_button.setVisibility(ImageView.VISIBLE);
						// Stored in the shared PayeeConfig and read at click time; when exist is
						// false the old value stays but the button is hidden.
						PayeeConfig.leftButtonFunc = titleBarobj.getJSONObject("leftButton").getString("func");
					} else {
						title_bar_for_web_left_button.setVisibility(ImageView.INVISIBLE);
					}

					//左键点击事件
					title_bar_for_web_left_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//回到首页还是退出应用
							if("App.backToIndex()".equals(PayeeConfig.leftButtonFunc)){
								activity.finish();
							}else{
								try {
									webView.loadUrl("javascript:" + PayeeConfig.leftButtonFunc);
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
						}
					});

					if (titleBarobj.getJSONObject("rightButton").getBoolean("exist")) {
						title_bar_for_web_right_button.setVisibility(Button.VISIBLE);
						rightButton = titleBarobj.getJSONObject("rightButton");
						title_bar_for_web_right_button.setText(rightButton.getString("name"));
					} else {
						title_bar_for_web_right_button.setVisibility(Button.INVISIBLE);
					}

					//右键击事件
					title_bar_for_web_right_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								webView.loadUrl("javascript:" + rightButton.getString("func"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					titleBarLayout.addView(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	@JavascriptInterface
	public void showAllKeyBoard(final String keydata) {
		keyboardPlugin.showLPwdKeyboard(keydata);
	}

	/**
	 * An encry of "Y" picks the password-style keypad and any other value the plain number pad; a
	 * missing encry throws, so no keyboard is shown.
	 */
	@JavascriptInterface
	public void showNumberKeyBoard(final String keydata) {
		try {
			JSONObject jsonObj=new JSONObject(keydata);
			String encry = jsonObj.getString("encry");
			if(encry.equals("Y")){
				keyboardPlugin.showTPwdKeyboard(keydata);
			}else{
				keyboardPlugin.showNumberKeyboard(keydata);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void showMoneyKeyBoard(final String keydata) {
		keyboardPlugin.showMoneyKeyboard(keydata);
	}

	/**
	 * Each builder is reused across calls, so every call overwrites the previous title, message
	 * and buttons.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog.Builder builderChoose;

	/**
	 * Shows a one-button dialog from title, msg, ok_text and an optional ok_func. The builder is
	 * filled on the calling thread and shown on the UI thread, where show() builds a new dialog
	 * from its current settings.
	 */
	@JavascriptInterface
	public void alertInfo(String infoData) {
		try {
			JSONObject infoObj = new JSONObject(infoData);
			final String ok_fun = infoObj.has("ok_func") ? infoObj.getString("ok_func") : "";
			if (builder == null) {
				builder = new android.app.AlertDialog.Builder(activity);
			}
			builder.setTitle(infoObj.getString("title"));
			builder.setMessage(infoObj.getString("msg"));
			builder.setPositiveButton(infoObj.getString("ok_text"), new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					if (ok_fun != null && !"".equals(ok_fun)) {
						// fingerPrintClose is a reserved name that closes the activity rather than
						// a script to run.
						if ("fingerPrintClose".equals(ok_fun)) {
							activity.finish();
						}else{
							webView.loadUrl("javascript:" + ok_fun);
						}
					}
					dialog.dismiss();
				}
			});
			builder.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						builder.show();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提供点击取消、再点击确定的提示框
	 */
	@JavascriptInterface
	public void alertChooseInfo(String infoData) {
		try {
			JSONObject infoObj = new JSONObject(infoData);
			final String ok_fun = infoObj.has("ok_func") ? infoObj.getString("ok_func") : "";
			if (builderChoose == null) {
				builderChoose = new AlertDialog.Builder(activity);
			}
			builderChoose.setTitle(infoObj.getString("title"));
			builderChoose.setMessage(infoObj.getString("msg"));
			// The positive slot carries the fixed cancel label and only dismisses; the page's
			// ok_text and ok_func go on the negative slot.
			builderChoose.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builderChoose.setNegativeButton(infoObj.getString("ok_text"), new android.content.DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					try {
						if (ok_fun != null && !"".equals(ok_fun)) {
							webView.loadUrl("javascript:" + ok_fun);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			builderChoose.create();
			// The back key cannot dismiss it, so the user must press one of the two buttons;
			// show() picks this up because it builds a new dialog.
			builderChoose.setCancelable(false);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builderChoose.show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encrypts text with a key built from the page's key string and calls callback(ciphertext,
	 * keyString), both escaped by jsString. getBytes() uses the platform default charset, and only
	 * JSONException is caught.
	 */
	@JavascriptInterface
	public void encryptKeyData(final String obj) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = new JSONObject(obj);
					encryCallbackFun = jsonObj.getString("callback");
					String text = jsonObj.getString("text");

					byte[] bkey = jsonObj.getString("key").getBytes();
					Key key = KeyHelper.toKey(bkey);
					encryData = CipherHelper.encryptString(text, key);
					webView.loadUrl("javascript:" + encryCallbackFun + "('" + jsString(encryData) + "','" + jsString(String.valueOf(key)) + "')");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * gParam is itself a JSON string holding data and _callback; data is passed through
	 * CryptoUtil.decrypt with the Application, and the result goes to _callback together with the
	 * unchanged key.
	 */
	@JavascriptInterface
	public void encryptTransData(final String obj) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = new JSONObject(obj);
					String gParam = jsonObj.getString("gParam");
					String key = jsonObj.getString("key");
					JSONObject jbdata = new JSONObject(gParam);
					String data = jbdata.getString("data");
					String callback = jbdata.getString("_callback");
					String result = CryptoUtil.decrypt(activity.getApplication(), data);
					webView.loadUrl("javascript:" + callback + "('" + jsString(result) + "','" + jsString(key) + "')");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Hands the raw string back to the activity's caller as the URL extra with RESULT_OK, then
	 * finishes.
	 */
	@JavascriptInterface
	public void getPayState(final String obj) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("URL", obj);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}

	private static String callback;

	/**
	 * Calls the page function named by the static callback field with str as a single escaped
	 * string argument, so code without a plugin reference can still reply to the page.
	 */
	public static void callback(final String str) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + callback + "('" + jsString(str) + "')");
			}
		});
	}

	private static String jsString(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a WeChat PayReq from the page's JSON, registers the app id, and records the app id in
	 * PayeeConfig and the order number in ORDERNO before sending.
	 */
	@JavascriptInterface
	public void weiXinPay(final String msg) {
		Logs.d("wxpay",msg);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(msg);
					final PayReq req = new PayReq();
					// appId is required (getString throws); the other fields use optString and
					// become empty strings when missing.
					api = WXAPIFactory.createWXAPI(activity, object.getString("appId"));
					// 将该app注册到微信
					api.registerApp(object.getString("appId"));
					PayeeConfig.wxAppId=object.getString("appId");

					req.appId = object.optString("appId");
					req.partnerId = object.optString("partnerid");
					req.prepayId = object.optString("prepayid");
					req.nonceStr = object.optString("nonceStr");
					req.timeStamp = object.optString("timeStamp");
					req.packageValue = object.optString("package");
					req.sign = object.optString("paySign");
					ORDERNO = object.optString("outTradeNo");
					// The activity finishes only when the SDK accepts the request; on false it
					// stays open and the page gets no reply.
					if (api.sendReq(req)) {
						// The pending payment call is left for WXPayEntryActivity to answer.
						activity.setResult(Activity.RESULT_FIRST_USER);
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the H5 payment URL in the same WebView with the page-supplied Referer header; both url
	 * and Referer keys are required.
	 */
	@JavascriptInterface
	public void wxH5Pay(final String obj) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = new JSONObject(obj);
					String wxH5PayUrl = jsonObj.getString("url");
					String wxH5PayReferer = jsonObj.getString("Referer");

					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", wxH5PayReferer);
					webView.loadUrl(wxH5PayUrl, extraHeaders);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Parsing runs on the JavaScript thread; a JSON error is only logged, and the payment still
	 * starts with whatever orderInfo and ORDERNO held before.
	 */
	@JavascriptInterface
	public void zhiFuBaoPay(final String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			 orderInfo = object.optString("RESPONSE_STR");
			 ORDERNO = object.optString("ORDER_NO");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// payV2 blocks until the user finishes paying, so it runs on a new thread, and
					// its result map goes back through zfbmhandler.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(activity);
							Map<String, String> result = alipay.payV2(orderInfo, true);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							zfbmhandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			});

	}

	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * builds the plugin, and handleMessage runs there.
	 */
	private Handler zfbmhandler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					String urlpath = webView.getUrl();
					// The current page URL must contain /XAMBank; the part before it is the root
					// the notify path and ORDERNO are appended to, and a URL without it makes
					// indexOf return -1 and substring throw.
					String urlRoot = urlpath.substring(0, urlpath.indexOf("/XAMBank"));
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 9000 shows success and 6001 shows cancel, which closes the activity without
					// loading the notify page; every other status shows its code and still loads
					// the notify page.
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
						webView.loadUrl(urlRoot+PayeeConfig.payNotifyPath+ORDERNO);
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
							activity.finish();
						} else {
							Toast.makeText(activity, "支付失败" + resultStatus, Toast.LENGTH_SHORT).show();
							webView.loadUrl(urlRoot+PayeeConfig.payNotifyPath+ORDERNO);
						}
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Overloads, rather than overrides, Object.getClass(), and returns null as the base class
	 * does.
	 */
	@Override
	public Object getClass(Object obj) {
		return null;
	}
}
