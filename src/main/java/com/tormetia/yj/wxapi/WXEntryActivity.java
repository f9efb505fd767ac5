/*
 * Receives WeChat SDK callbacks for login authorisation, which the SDK dispatches through
 * handleIntent on create and on each new intent. onResp reports the outcome to Dart through the
 * static result held by XaPayPlugnPlugin and then closes the activity. A successful login returns
 * the auth code as a String, while denial, cancel and other failures return the int error code, so
 * Dart receives either type. onActivityResult forwards a "URL" extra for request code 1010.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import braberel.com.xa_pay_plugn.R;
import braberel.com.xa_pay_plugn.XaPayPlugnPlugin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String orderNO=null;
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "微信登录回调onCreate " );
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, XaPayPlugnPlugin.WXAPPID);
        // Passes the launching intent to the SDK, which calls back onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "微信登录回调onNewIntent " );
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, and handleIntent then dispatches the new payload to
        // the same handler.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "微信登录SDK请求 = "+req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "微信登录回调, errCode = "+resp.errCode);

        // Responses of any other type are only logged, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp=(SendAuth.Resp)resp;
            if (resp.errCode==BaseResp.ErrCode.ERR_OK){
                Log.d(TAG, "微信登录回调, authCode 已获取");
                // Only this branch returns a String, the auth code; every other branch returns the
                // int errCode.
                XaPayPlugnPlugin.mResult.success(authResp.code);
            }else if(BaseResp.ErrCode.ERR_AUTH_DENIED==resp.errCode){
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
                finish();
            }else if(BaseResp.ErrCode.ERR_USER_CANCEL==resp.errCode) {
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show();
            }else {
                XaPayPlugnPlugin.mResult.success(resp.errCode);
                Toast.makeText(this, "授权失败"+resp.errCode, Toast.LENGTH_SHORT).show();
            }
            // Every auth branch reaches this finish, so the activity closes after any login
            // outcome.
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "微信登录回调onActivityResult" );
        // 1010 is the same request code WXPayEntryActivity uses for its WebViewActivity. The URL
        // extra goes to Dart unchanged, and when no result is pending it is only logged.
        if (1010==requestCode){
            String url = data.getStringExtra("URL");
            Log.d(TAG,"登录接收到的URL333："+url);
            if (XaPayPlugnPlugin.mResult != null) {
                XaPayPlugnPlugin.mResult.success(url);
                Log.d(TAG, "登录接收到的URL333***：" + url);
            }else {
                Log.d(TAG, "登录接收到的444***：" + url);
            }
            finish();
        }
    }



}
