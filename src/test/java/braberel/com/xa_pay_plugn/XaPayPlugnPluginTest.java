/*
 * Robolectric tests of the plugin's method channel as MainActivity registers it. Each test sends
 * calls straight to the channel's handler and checks what lands in Recorder. payState plays the
 * payment page by building WebViewActivity from the intent the plugin started and reporting a URL
 * through SysClientJs. wechatAnswers plays WeChat by sending a response through the SDK to
 * WXEntryActivity or WXPayEntryActivity. The order is: call, started intent, page or WeChat
 * answer, result fed back, recorded reply.
 */
package braberel.com.xa_pay_plugn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralterix.lib.R;
import com.ralterix.lib.plugin.NativePlugin;
import com.ralterix.lib.webview.webview.WebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormetia.yj.MainActivity;
import com.tormetia.yj.wxapi.WXEntryActivity;
import com.tormetia.yj.wxapi.WXPayEntryActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 8: the Dart side's calls on "xa_pay_plugn", and WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class XaPayPlugnPluginTest {

    /** Records what the plugin answers, as the Dart side would receive it. */
    static class Recorder implements MethodChannel.Result {
        /**
         * Every success is kept in order, null included, so a test can see several replies to one
         * call.
         */
        final List<Object> values = new ArrayList<Object>();
        boolean notImplemented;

        @Override
        public void success(Object result) {
            values.add(result);
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    private MainActivity main;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty Recorder.
     */
    private final Recorder result = new Recorder();

    @Before
    public void startApp() {
        // setup takes the activity through create, start and resume, so the plugin is registered
        // before any call.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void call(String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = (MethodChannel.MethodCallHandler) main
                .registrarFor("test").messenger().getMessageHandler("xa_pay_plugn");
        // Calling the handler directly skips message encoding, so arguments and replies stay Java
        // objects, such as the Integer error codes checked below.
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** Builds the page that a started intent opens, and lets it call SysClientJs.getPayState(url). */
    static Intent payState(Intent started, String url) {
        // The page gets the very intent the plugin started, so it sees the loadUrl extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.pull_refresh_webview);
        ((NativePlugin) shadowOf(webView).getJavascriptInterface("SysClientJs")).getPayState(url);
        // getPayState is what a page script would call; afterwards the page must be finishing with
        // RESULT_OK and the URL in its result intent.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    /** Plays WeChat: sends resp to the callback activity through the SDK's own channel. */
    private static <T extends Activity> T wechatAnswers(Class<T> callback, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // Package and class name the app and the callback activity, which send uses to start it.
        args.targetClassName = callback.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts an activity on the application; the shadow records it instead of running it,
        // so the test builds it below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(callback.getName(), intent.getComponent().getClassName());
        // Building the activity with this intent makes it handle resp while it is created.
        return Robolectric.buildActivity(callback, intent).setup().get();
    }

    @Test
    public void getPlatformVersion() {
        call("getPlatformVersion", null);
        // Exactly one reply: "Android " followed by the OS release.
        assertEquals(List.of("Android " + Build.VERSION.RELEASE), result.values);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        call("shareToMoments", null);
        // An unknown method is refused and gets no success reply.
        assertTrue(result.notImplemented);
        assertTrue(result.values.isEmpty());
    }

    @Test
    public void paymentOpensThePageAndReturnsItsUrl() {
        call("payment", "http://127.0.0.1/XAMBank/pay.do?orderNo=7");
        // payment does not answer at once; the reply waits for the page's result.
        assertTrue(result.values.isEmpty());
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1010 is the code the page's result comes back under.
        assertEquals(1010, started.requestCode);
        assertEquals("http://127.0.0.1/XAMBank/pay.do?orderNo=7", started.intent.getStringExtra("loadUrl"));

        Intent data = payState(started.intent, "http://127.0.0.1/XAMBank/done.do");
        // Hands the page's result to MainActivity as if the page had closed.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(List.of("http://127.0.0.1/XAMBank/done.do"), result.values);

        // Closed with back: the call is answered with no URL.
        call("payment", "http://127.0.0.1/XAMBank/pay.do?orderNo=8");
        started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Arrays.asList is used because List.of refuses null; the recorder keeps the first call's
        // reply, so the list grows to two.
        assertEquals(Arrays.asList("http://127.0.0.1/XAMBank/done.do", null), result.values);
    }

    @Test
    public void wechatLoginGivesTheAuthCode() {
        call("wechatLogin", null);
        // The request is only logged under tag TAG; no reply comes before WeChat answers.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("请求微信登录")));
        assertTrue(result.values.isEmpty());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        // ERR_OK with a code answers the pending call with that code, and the callback activity
        // closes.
        assertTrue(wechatAnswers(WXEntryActivity.class, resp).isFinishing());
        assertEquals(List.of("auth-code-1"), result.values);
    }

    @Test
    public void wechatLoginFailuresGiveTheErrCodeWithToasts() {
        call("wechatLogin", null);
        // Three failure codes against one call: each gets its own toast and each code is recorded,
        // so this one call yields three replies.
        int[] codes = {-4, -2, -5};
        // Only the generic failure text carries the code, as -5 shows; -4 and -2 have messages of
        // their own.
        String[] toasts = {"用户拒绝授权", "用户取消授权", "授权失败-5"};
        for (int i = 0; i < codes.length; i++) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = codes[i];
            assertTrue(wechatAnswers(WXEntryActivity.class, resp).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of(-4, -2, -5), result.values);
    }

    @Test
    public void wechatPaySuccessOpensTheCallbackPageWithTheOrderNumber() {
        call("setWechatCallbackUrl", "http://127.0.0.1/XAMBank/wxpay.do?orderNo=");
        assertEquals(List.of(true), result.values);
        call("payment", "http://127.0.0.1/XAMBank/pay.do");
        // ORDERNO is static, so the value set here after the payment call stays for the rest of
        // the run.
        NativePlugin.ORDERNO = "N20261217";

        PayResp resp = new PayResp();
        resp.errCode = 0;
        WXPayEntryActivity callback = wechatAnswers(WXPayEntryActivity.class, resp);
        IntentForResult started = shadowOf(callback).getNextStartedActivityForResult();
        assertEquals(1010, started.requestCode);
        // The callback page's URL is the one stored by setWechatCallbackUrl with ORDERNO appended,
        // since the stored URL ends just before the order number.
        assertEquals("http://127.0.0.1/XAMBank/wxpay.do?orderNo=N20261217", started.intent.getStringExtra("loadUrl"));

        Intent data = payState(started.intent, "http://127.0.0.1/XAMBank/paid.do");
        shadowOf(callback).receiveResult(started.intent, Activity.RESULT_OK, data);
        // The first reply is setWechatCallbackUrl's true; the page's URL follows.
        assertEquals(List.of(true, "http://127.0.0.1/XAMBank/paid.do"), result.values);
        // The callback activity closes once the page's result arrives.
        assertTrue(callback.isFinishing());

        // Back on the callback page: no URL, and the call is answered with null.
        callback = wechatAnswers(WXPayEntryActivity.class, resp);
        started = shadowOf(callback).getNextStartedActivityForResult();
        // A cancelled page gives no intent, and the pending call is answered with null.
        shadowOf(callback).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(true, "http://127.0.0.1/XAMBank/paid.do", null), result.values);
        assertTrue(callback.isFinishing());
    }

    @Test
    public void wechatPayFailuresGiveTheErrCodeAndClose() {
        call("payment", "http://127.0.0.1/XAMBank/pay.do");
        // The page handed the payment to WeChat: the call waits for WXPayEntryActivity.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // No reply is recorded for this result; the call is answered only by the WeChat responses
        // below.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_FIRST_USER, null);
        int[] codes = {-1, -2, -3};
        // -2 has its own cancel message; -1 and -3 get the failure text with the code.
        String[] toasts = {"支付失败-1", "用户取消", "支付失败-3"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            assertTrue(wechatAnswers(WXPayEntryActivity.class, resp).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of(-1, -2, -3), result.values);
    }
}
