/*
 * Receives WeChat SDK payment callbacks. After a successful payment it opens a WebViewActivity at
 * the plugin's callback URL with the order number appended and waits for it to return. It then
 * passes the returned "URL" extra to Dart through XaPayPlugnPlugin's static result. Any failed
 * payment returns the int error code at once and closes. The result is therefore answered from
 * onResp on failure, but from onActivityResult on success.
 */
package com.tormetia.yj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralterix.lib.plugin.NativePlugin;
import com.ralterix.lib.webview.webview.WebViewActivity;

import braberel.com.xa_pay_plugn.R;
import braberel.com.xa_pay_plugn.XaPayPlugnPlugin;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    public static final String orderNO=null;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "微信回调onCreate " );
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, XaPayPlugnPlugin.WXAPPID);
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "微信回调onNewIntent " );
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "微信SDK请求 = "+req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "微信回调, errCode = "+resp.errCode);
        // Read on every response, though only the success branch uses it.
        String url=XaPayPlugnPlugin.WX_CALLBACK_URL;
        Log.d(TAG, "返回地址 = "+url);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode==BaseResp.ErrCode.ERR_OK){
                Intent intent=new Intent(WXPayEntryActivity.this, WebViewActivity.class);
                // The two parts are joined with no separator added, e.g. a callback ending in
                // "order=" and an order number "A1" give "...order=A1".
                intent.putExtra("loadUrl", url + NativePlugin.ORDERNO);
                // No finish here: the activity must stay alive so its onActivityResult can receive
                // the page's result under code 1010.
                startActivityForResult(intent,1010);
            }else if(BaseResp.ErrCode.ERR_COMM==resp.errCode){
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "支付失败"+resp.errCode, Toast.LENGTH_SHORT).show();
                finish();
            }else if(BaseResp.ErrCode.ERR_USER_CANCEL==resp.errCode) {
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "支付失败"+resp.errCode, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "微信回调onActivityResult" );
        if (1010==requestCode){
            // WebViewActivity returns "URL"; closed with back it returns no data, and the URL is null.
            String url = data == null ? null : data.getStringExtra("URL");
            Log.d(TAG,"接收到的URL333："+url);
            // When no result is pending the URL is only logged; finish runs either way and ends
            // the payment flow.
            if (XaPayPlugnPlugin.mResult!=null){
                XaPayPlugnPlugin.mResult.success(url);
                Log.d(TAG,"接收到的URL333***："+url);
            }else {
                Log.d(TAG,"接收到的444***："+url);
            }
            finish();
        }
    }
}
