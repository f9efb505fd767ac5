/*
 * Bridges a Flutter method channel named "xa_pay_plugn" to Android payment and WeChat login flows.
 * registerWith stores the host Activity in a static field before building the handler, whose
 * constructor registers the WeChat API with it. A "payment" call keeps its Result in the static
 * mResult and opens a WebView page for result. The activity-result listener later completes that
 * Result with the returned URL, or with null on cancel. "wechatLogin" also parks its Result in
 * mResult, so a newer call replaces one not yet answered.
 */
package braberel.com.xa_pay_plugn;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralterix.lib.webview.webview.WebViewActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class XaPayPlugnPlugin implements MethodChannel.MethodCallHandler {
  // 微信参数
  public static String WXAPPID = "YOUR_WECHAT_APP_ID";
  private IWXAPI api;
  public static String WX_CALLBACK_URL = "";  // 微信支付回调响应url
  public static MethodChannel.Result mResult;  // 存储 MethodChannel 参数，供子页面跳转的时候回调使用

  private  static Activity mContext;

  public XaPayPlugnPlugin(){
    // Reads the static mContext, so an instance must only be created after registerWith has set
    // it.
    api = WXAPIFactory.createWXAPI(mContext, WXAPPID);
    api.registerApp(WXAPPID);
  }

  // 注册
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // 存储 Activity
    mContext = registrar.activity();
    // 沉侵导航栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      registrar.activity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
    // 通道
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "xa_pay_plugn");
    // Must follow the mContext assignment above, since the constructor hands mContext to the
    // WeChat API.
    channel.setMethodCallHandler(new XaPayPlugnPlugin());

    // 获取支付页面返回的 URL
    registrar.addActivityResultListener(new PluginRegistry.ActivityResultListener() {
      @Override
      public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1010 is the request code used when the payment WebView is started, so results of other
        // activities are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
          String aliResponseUrl = data.getStringExtra("URL");
          Log.d("TAG", "接收到的URL：" + aliResponseUrl);
          // mResult is shared with wechatLogin, so the URL goes to whichever call stored its
          // Result last.
          if (mResult != null) {
            mResult.success(aliResponseUrl);
            Log.d("TAG", "接收到的URL222：" + aliResponseUrl);
          }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1010 && mResult != null) {
          // Closed without a URL, e.g. with back. A page that handed the payment to WeChat returns
          // RESULT_FIRST_USER instead, and WXPayEntryActivity answers.
          mResult.success(null);
        }
        return false;
      }
    });

  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result){
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("setWechatCallbackUrl")){
      // 存储微信支付的回调
      WX_CALLBACK_URL = (String)call.arguments;
      result.success(true);
    } else if (call.method.equals("payment")) {     // 在 WebView 中打开支付链接
      // 保存回调
      mResult = result;
      Intent webViewIntent = new Intent(this.mContext, WebViewActivity.class);
      String payURL = (String)call.arguments;
      // The listener reads the page's answer from the "URL" extra.
      webViewIntent.putExtra("loadUrl", payURL);
      Log.d("TAG", "支付请求的URL222：" + payURL);
      this.mContext.startActivityForResult(webViewIntent, 1010);
    }else if (call.method.equals("wechatLogin")){  //  微信登录
      // 保存回调， 等待微信登录的时候回调
      mResult = result;
      // 微信 登录
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "wechat_sdk_demo_test";
      // sendReq only reports whether the request was handed to WeChat; the Flutter result is not
      // answered here but left in mResult.
      Log.d("TAG", "请求微信登录" + api.sendReq(req));
    } else {
      // Unknown method names get a not-implemented reply so the Dart side is not left waiting.
      result.notImplemented();
    }
  }

}
