/*
 * Robolectric tests open WebViewActivity on the page given as its loadUrl extra. They call the
 * objects the page would call: the SysClientJs NativePlugin, the KeyboardJs KeyboardPlugin and the
 * WebViewClientImpl. A shadow WebView keeps the opening POST, and ShadowWebView's last loaded URL
 * is where every javascript: callback to the page and every link load shows up. Dialogs and
 * keyboards are taken as the latest shown, and alert listeners need the main looper idled. The
 * PayTask result status, set in openPage and again in alipay, steers the Alipay flow, which ends
 * on another thread and is awaited by polling for a new toast.
 */
package com.ralterix.lib.webview.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brinevik.android.widget.keyboard.Keys;
import com.brinevik.android.widget.keyboard.YTSafeKeyboard;
import com.brinevik.mbank.util.security.CipherHelper;
import com.brinevik.mbank.util.security.KeyHelper;
import com.ralterix.lib.LoadingDialog;
import com.ralterix.lib.R;
import com.ralterix.lib.payee.PayeeConfig;
import com.ralterix.lib.plugin.KeyboardPlugin;
import com.ralterix.lib.plugin.NativePlugin;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 9 to 20: WebViewActivity, its page's calls on SysClientJs and KeyboardJs, and its client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.ShadowPostingWebView.class)
public class WebViewActivityTest {

    /** Robolectric's WebView, which also records a POST. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postData;

        /**
         * Only stores the URL and body and loads nothing. That leaves the last loaded URL null
         * right after the activity opens.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.postedUrl = url;
            this.postData = postData;
        }
    }

    /**
     * The URL under test. The opening POST, the Alipay cancel path and the load-error calls all
     * use it.
     */
    private static final String PAGE = "http://127.0.0.1:8080/XAMBank/pay/index.do";

    private WebViewActivity activity;
    private WebView webView;
    private ShadowPostingWebView page;
    private NativePlugin sysClientJs;

    @Before
    public void openPage() throws Exception {
        Keys.reset();
        // Default status for every test; alipay replaces it per call.
        PayTask.setResultStatus("4000");
        Intent intent = new Intent().putExtra("loadUrl", PAGE);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.pull_refresh_webview);
        page = Shadow.extract(webView);
        // The tests call this interface directly, as script in the page would.
        sysClientJs = (NativePlugin) page.getJavascriptInterface("SysClientJs");
    }

    private String lastCall() {
        // Holds the latest javascript: callback or plain URL load.
        return page.getLastLoadedUrl();
    }

    /** The page's text as it reaches a callback, escaped by NativePlugin. */
    private static String unescape(String js) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(js);
        return m.replaceAll(r -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(r.group(1), 16))));
    }

    /** Clicks a dialog button: the dialog runs its listener from the main looper. */
    private static void press(AlertDialog alert, int which) {
        alert.getButton(which).performClick();
        // The click only queues the dialog's listener. Idling the main looper runs it before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static YTSafeKeyboard keyboard() {
        // The cast holds only if a keyboard was the last dialog shown, so callers use this right
        // after opening one.
        return (YTSafeKeyboard) ShadowDialog.getLatestDialog();
    }

    private void closeKeyboard() {
        // Cancel closes the keyboard, and the page is told by a _triggerFunction() callback.
        keyboard().findViewById(com.brinevik.android.widget.keyboard.R.id.btnBoardCancel).performClick();
        assertEquals("javascript:_triggerFunction()", lastCall());
    }

    @Test
    public void opensThePageByPostWithTheBridgeAndTheKeyboardConfiguration() {
        assertEquals(PAGE, page.postedUrl);
        // The opening load is a POST with this form body, not a GET.
        assertEquals("OSType=android&PHONE_FLAG=1&OS_FLAG=Y", new String(page.postData));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(page.getWebViewClient() instanceof WebViewClientImpl);
        assertTrue(page.getJavascriptInterface(KeyboardPlugin.NAME) instanceof KeyboardPlugin);

        boolean[] confirmed = {false};
        // onJsAlert shows an AlertDialog with the page's message. Its positive button confirms the
        // JsResult, which sets the flag.
        page.getWebChromeClient().onJsAlert(webView, PAGE, "余额不足", new JsResult(r -> confirmed[0] = true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足", shadowOf(alert).getMessage().toString());
        press(alert, AlertDialog.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);

        // The money keyboard's title comes from the keyboard configuration the activity sets up,
        // not from the page's JSON.
        sysClientJs.showMoneyKeyBoard("{\"callback\":\"setAmt('@')\"}");
        assertEquals("示例银行安全键盘", ((TextView) keyboard().findViewById(
                com.brinevik.android.widget.keyboard.R.id.tvBoardTitle)).getText().toString());
    }

    @Test
    public void waitPanelShowsAndHidesAlsoOnPageEvents() {
        // The wait panel is a LoadingDialog. The same panel is shown again when a page starts
        // loading and hidden when it finishes.
        sysClientJs.showWaitPanel("");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof LoadingDialog && panel.isShowing());
        sysClientJs.hideWaitPanel();
        assertFalse(panel.isShowing());

        page.getWebViewClient().onPageStarted(webView, PAGE, null);
        assertTrue(panel.isShowing());
        page.getWebViewClient().onPageFinished(webView, PAGE);
        assertFalse(panel.isShowing());
    }

    @Test
    public void updateTitleInfoSetsTheTitleAndItsButtons() {
        // Each button's func runs as a javascript: URL.
        sysClientJs.updateTitleInfo("{\"title\":\"转账\",\"leftButton\":{\"exist\":true,\"func\":\"goBack()\"},"
                + "\"rightButton\":{\"exist\":true,\"name\":\"帮助\",\"func\":\"help()\"}}");
        TextView title = activity.findViewById(R.id.title_bar_for_web_title_textview);
        TextView right = activity.findViewById(R.id.title_bar_for_web_right_button);
        assertEquals("转账", title.getText().toString());
        assertEquals("帮助", right.getText().toString());
        activity.findViewById(R.id.title_bar_for_web_left_button).performClick();
        assertEquals("javascript:goBack()", lastCall());
        right.performClick();
        assertEquals("javascript:help()", lastCall());

        // A left func of App.backToIndex() finishes the activity instead of calling the page. A
        // right button with exist false is made INVISIBLE.
        sysClientJs.updateTitleInfo("{\"title\":\"首页\",\"leftButton\":{\"exist\":true,\"func\":\"App.backToIndex()\"},"
                + "\"rightButton\":{\"exist\":false}}");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar_for_web_right_button).getVisibility());
        activity.findViewById(R.id.title_bar_for_web_left_button).performClick();
        assertTrue(activity.isFinishing());

        // Without a rightButton the JSON is refused and the bar stays empty.
        sysClientJs.updateTitleInfo("{\"title\":\"T\",\"leftButton\":{\"exist\":false}}");
        // The title bar layout is left with no children.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.title_bar_layout_register)).getChildCount());
    }

    @Test
    public void alertsRunTheirOkFunction() {
        // ok_func runs when the positive button is pressed.
        sysClientJs.alertInfo("{\"title\":\"提示\",\"msg\":\"已提交\",\"ok_text\":\"好\",\"ok_func\":\"next()\"}");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("javascript:next()", lastCall());

        // alertChooseInfo puts ok_text on the negative button and runs ok_func from there.
        sysClientJs.alertChooseInfo("{\"title\":\"提示\",\"msg\":\"确认转账?\",\"ok_text\":\"确认\",\"ok_func\":\"pay()\"}");
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认", choose.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(choose, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("javascript:pay()", lastCall());

        // Without ok_func the alert just closes, and the last call stays pay().
        sysClientJs.alertInfo("{\"title\":\"提示\",\"msg\":\"无操作\",\"ok_text\":\"好\"}");
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        press(plain, AlertDialog.BUTTON_POSITIVE);
        assertFalse(plain.isShowing());
        assertEquals("javascript:pay()", lastCall());

        // fingerPrintClose is not sent to the page. It finishes the activity.
        sysClientJs.alertInfo("{\"title\":\"提示\",\"msg\":\"指纹\",\"ok_text\":\"好\",\"ok_func\":\"fingerPrintClose\"}");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordKeyboardsSendTheInputEncrypted() {
        // The all-keys keyboard puts the typed text where @ stands in the callback, here pw.
        sysClientJs.showAllKeyBoard("{\"length\":8,\"callback\":\"setPwd('@')\"}");
        Keys.touch(keyboard(), "p", "w");
        assertEquals("javascript:setPwd('pw')", lastCall());
        closeKeyboard();

        // With encry Y and no @ in the callback, the page gets '*' and the cipher text of the
        // current input under a key built from randKey. After 1, 2 and delete, that input is 1.
        sysClientJs.showNumberKeyBoard("{\"encry\":\"Y\",\"length\":6,\"callback\":\"setTrade\",\"randKey\":\"page-key-1\"}");
        Keys.click(keyboard(), "1", "2");
        keyboard().findViewById(com.brinevik.android.widget.keyboard.R.id.btnNumBoardDel).performClick();
        String one = CipherHelper.encryptString("1", KeyHelper.toKey("page-key-1".getBytes()));
        assertEquals("javascript:setTrade('*','" + one + "')", lastCall());
        closeKeyboard();
    }

    @Test
    public void numberMoneyAndIdCardKeyboardsSendTheValue() {
        // The preset text 12 stays in the buffer, so typing 3 sends 123.
        sysClientJs.showNumberKeyBoard("{\"encry\":\"N\",\"length\":4,\"callback\":\"setNum('@')\",\"text\":\"12\"}");
        Keys.click(keyboard(), "3");
        assertEquals("javascript:setNum('123')", lastCall());
        closeKeyboard();

        sysClientJs.showMoneyKeyBoard("{\"callback\":\"setAmt('@')\"}");
        // The money keyboard applies the decimal buffer's rules, so .5 is sent as 0.5.
        Keys.click(keyboard(), ".", "5");
        assertEquals("javascript:setAmt('0.5')", lastCall());
        closeKeyboard();

        ((KeyboardPlugin) page.getJavascriptInterface("KeyboardJs")).showIDCKeyboard(
                "{\"length\":18,\"callback\":\"setId('@')\"}");
        // The ID-card keyboard accepts X along with the digits.
        Keys.click(keyboard(), "9", "X");
        assertEquals("javascript:setId('9X')", lastCall());
        closeKeyboard();
    }

    @Test
    public void encryptKeyDataSendsTheTextEncryptedUnderThePagesKey() throws Exception {
        sysClientJs.encryptKeyData("{\"callback\":\"onEnc\",\"text\":\"pin 1234\",\"key\":\"page-key-2\"}");
        // Captures the first quoted argument of onEnc, the cipher text, up to its closing quote.
        Matcher call = Pattern.compile("javascript:onEnc\\('([^']*)','").matcher(lastCall());
        assertTrue(call.find());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyHelper.toKey("page-key-2".getBytes()));
        // The argument is escaped, so it is unescaped, decoded from Base64 without line wrapping,
        // and decrypted with AES/ECB/PKCS5 under the key built from the page's key.
        byte[] encrypted = android.util.Base64.decode(unescape(call.group(1)), android.util.Base64.NO_WRAP);
        assertEquals("pin 1234", new String(cipher.doFinal(encrypted), "UTF-8"));
    }

    @Test
    public void encryptTransDataDecryptsWithTheAppsKey() throws Exception {
        // The data is encrypted under a key built from the app's package name. encryptTransData
        // decrypts it and passes the plain text and the given key to _callback.
        String data = CipherHelper.encryptString("secret42", KeyHelper.toKey(activity.getPackageName().getBytes()));
        String gParam = new JSONObject().put("data", data).put("_callback", "onData").toString();
        sysClientJs.encryptTransData(new JSONObject().put("gParam", gParam).put("key", "k1").toString());
        assertEquals("javascript:onData('secret42','k1')", lastCall());

        // Data that is not cipher text still produces the callback, with an empty first argument.
        gParam = new JSONObject().put("data", "not a cipher text").put("_callback", "onData").toString();
        sysClientJs.encryptTransData(new JSONObject().put("gParam", gParam).put("key", "k1").toString());
        assertEquals("javascript:onData('','k1')", lastCall());
    }

    @Test
    public void weiXinPayKeepsTheOrderNumber() {
        // outTradeNo is kept in NativePlugin.ORDERNO and appId in PayeeConfig.wxAppId, whether or
        // not any payment is sent.
        sysClientJs.weiXinPay("{\"appId\":\"wx0001\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"paySign\":\"s\",\"outTradeNo\":\"T100\"}");
        assertEquals("T100", NativePlugin.ORDERNO);
        assertEquals("wx0001", PayeeConfig.wxAppId);
        // No WeChat app is installed here, so nothing was sent and the page stays.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wxH5PayLoadsTheUrlWithItsReferer() {
        // The url is loaded as given, with the Referer from the JSON as its only header.
        sysClientJs.wxH5Pay("{\"url\":\"https://127.0.0.1/h5pay?id=1\",\"Referer\":\"http://127.0.0.1\"}");
        assertEquals("https://127.0.0.1/h5pay?id=1", lastCall());
        assertEquals(Map.of("Referer", "http://127.0.0.1"), page.getLastAdditionalHttpHeaders());
    }

    /** Pays order A1 by Alipay, the checkout answering status, and waits for the toast. */
    private String alipay(String status) throws InterruptedException {
        // Loads the page first, so the cancel path, which loads nothing, leaves the page URL as
        // the last call.
        webView.loadUrl(PAGE);
        PayTask.setResultStatus(status);
        int toasts = ShadowToast.shownToastCount();
        sysClientJs.zhiFuBaoPay("{\"RESPONSE_STR\":\"app_id=1&biz_content=x\",\"ORDER_NO\":\"A1\"}");
        // Up to 500 rounds of 10 ms, about five seconds, each idling the main looper so a toast
        // posted from the payment thread appears. It returns the latest toast text whether or not
        // a new one came.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void zhiFuBaoPayShowsTheNotifyPageOrClosesOnCancel() throws Exception {
        String notify = "http://127.0.0.1:8080/XAMBank/payee/alpAppPreSynNotify.xa?orderNo=A1";
        // Status 9000 gives a success toast and loads the notify page for order A1. Status 4000
        // gives a failure toast ending in the status and loads the same page.
        assertEquals("支付成功", alipay("9000"));
        assertEquals(notify, lastCall());
        assertEquals("支付失败4000", alipay("4000"));
        assertEquals(notify, lastCall());
        // Status 6001 gives a cancel toast, loads nothing and finishes the activity.
        assertEquals("取消支付", alipay("6001"));
        assertEquals(PAGE, lastCall());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientRoutesLinksByScheme() {
        WebViewClientImpl client = (WebViewClientImpl) page.getWebViewClient();
        // A weixin link starts an ACTION_VIEW activity with that URI and returns true without
        // loading anything in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), wechat.getData());
        assertNull(lastCall());
        // Without WeChat installed the link is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2"));

        // An http link loads with a Referer made of the link's scheme, host and port.
        client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/XAMBank/next.do");
        assertEquals("http://127.0.0.1:8080/XAMBank/next.do", lastCall());
        assertEquals(Map.of("Referer", "http://127.0.0.1:8080"), page.getLastAdditionalHttpHeaders());

        // An https link loads with no extra headers.
        client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/help.html");
        assertEquals("https://127.0.0.1/help.html", lastCall());
        assertTrue(page.getLastAdditionalHttpHeaders().isEmpty());

        // A tel link returns true and loads nothing, so the last call stays the https page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:95555"));
        assertEquals("https://127.0.0.1/help.html", lastCall());
    }

    @Test
    public void clientHandlesLoadAndSslErrors() {
        WebViewClientImpl client = (WebViewClientImpl) page.getWebViewClient();
        sysClientJs.showWaitPanel("");
        Dialog panel = ShadowDialog.getLatestDialog();
        // A timeout with history goes back once and hides the wait panel.
        page.setCanGoBack(true);
        client.onReceivedError(webView, WebViewClientImpl.ERROR_TIMEOUT, "timeout", PAGE);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(panel.isShowing());

        // With no history, a host-lookup error does not go back. It loads an error page through
        // loadDataWithBaseURL.
        page.setCanGoBack(false);
        client.onReceivedError(webView, WebViewClientImpl.ERROR_HOST_LOOKUP, "no host", PAGE);
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("网络联接有问题"));

        boolean[] cancelled = {false};
        // The handler is cancelled even though the SSL error passed is null.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // A client made without a plugin loads pages with no wait panel.
        WebViewClientImpl plain = new WebViewClientImpl(activity);
        plain.onPageStarted(webView, PAGE, null);
        plain.onPageFinished(webView, PAGE);
        plain.onReceivedError(webView, WebViewClientImpl.ERROR_TIMEOUT, "timeout", PAGE);
    }
}
