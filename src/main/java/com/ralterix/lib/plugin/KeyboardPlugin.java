/*
 * Exposes JavaScript-callable methods that open a YTSafeKeyboard over a WebView and report input
 * back by loading javascript: URLs. Each show method moves to the UI thread, does nothing if a
 * keyboard is already on screen, reads the callback and options from a JSON message, builds the
 * keyboard and attaches one of two listener pairs. The money, number and ID-card keyboards use the
 * plain pair, which passes each key value into the callback; the two password keyboards use the
 * encrypting pair, which re-encrypts the whole input after every key. The input ID, callback, key,
 * ciphertext and show count are fields shared by all calls.
 */
package com.ralterix.lib.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralterix.lib.StringUtils;
import com.brinevik.android.widget.keyboard.YTSafeKeyboard;
import com.brinevik.android.widget.keyboard.assist.KeyboardHideState;
import com.brinevik.android.widget.keyboard.assist.KeyboardType;
import com.brinevik.android.widget.keyboard.listener.KeyboardInputListener;
import com.brinevik.android.widget.keyboard.listener.KeyboardStateListener;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.util.security.CipherHelper;
import com.brinevik.mbank.util.security.KeyHelper;

import java.security.Key;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘
 *
 */
public class KeyboardPlugin extends YTBasePlugin {

    public static final String NAME = "KeyboardJs";
    private static final String TAG = "KeyboardPlugin";
    /**
     * Raised by every show method and lowered by both hide listeners; the plain hide listener
     * calls _triggerFunction only when it returns to 0.
     */
    private int mShowKeyboardNumber = 0;
    /**
     * Ciphertext of the current input; rebuilt from empty on every key and reset when the
     * encrypted keyboard hides.
     */
    StringBuffer lastData = new StringBuffer();

    String inputId;
    String inputCallback;
    String inputRandomKey;

    private Activity activity;
    private WebView webView;
    /**
     * The most recently created keyboard; the show methods check it to refuse opening another
     * while it is still showing.
     */
    YTSafeKeyboard keyboard;

    public KeyboardPlugin(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    private KeyboardStateListener encryptStateListener = new KeyboardStateListener() {
        @Override
        public void onShowKeyboard(YTSafeKeyboard mKeyboard) {

        }

        @Override
        public void onHideKeyboard(YTSafeKeyboard mKeyboard, KeyboardHideState state) {
            // The encrypted keyboard calls _triggerFunction on every hide, then clears the
            // callback, key and ciphertext so the next session starts empty.
            webView.loadUrl("javascript:_triggerFunction()");
            inputId = "";
            inputCallback = "";
            inputRandomKey = "";
            lastData = new StringBuffer();
            mShowKeyboardNumber--;
        }
    };

    private KeyboardInputListener encryptInputListener = new KeyboardInputListener() {
        @Override
        public void afterKeyInput(YTSafeKeyboard mKeyboard, String value, int keyCode) {
            // The key comes from the bytes of inputRandomKey: the page's randKey for the trade
            // password, KeyHelper.getRandomKey() for the login password.
            Key key = KeyHelper.toKey(inputRandomKey.getBytes());
            String input = mKeyboard.getInputText();
            // The whole current input is encrypted again from an empty buffer, one character at a
            // time, so a deleted character is never left in the result.
            lastData = new StringBuffer();
            for (int i = 0; i < input.length(); i++) {
                lastData = CipherHelper.encrypt(lastData, String.valueOf(input.charAt(i)), key);
            }
            // Builds keyCode asterisks; for example keyCode 3 gives "***".
            String stars = "";
            for (int i = 0; i < keyCode; i++) {
                stars += "*";
            }
            String temp;
            // When the key equals what KeyHelper.getRandomKey() returns now, the callback is a
            // template whose "@" marks are replaced by the plain input; otherwise it is called as
            // a function name, e.g. callback "cb" gives javascript:cb('***','<ciphertext>').
            if (inputRandomKey.equals(KeyHelper.getRandomKey())) {
                temp = "javascript:" + inputCallback.replace("@", input);
            } else {
                temp = "javascript:" + inputCallback + "('" + stars + "','" + lastData.toString() + "')";
            }
            webView.loadUrl(temp);
        }
    };

    /**
     * 普通监听，非加密
     */
    private KeyboardStateListener normalStateListener = new KeyboardStateListener() {
        @Override
        public void onShowKeyboard(YTSafeKeyboard mKeyboard) {

        }

        @Override
        public void onHideKeyboard(YTSafeKeyboard mKeyboard, KeyboardHideState state) {
            // Only the last hide of a shown keyboard notifies the page.
            mShowKeyboardNumber--;
            if (mShowKeyboardNumber == 0) {
                webView.loadUrl("javascript:_triggerFunction()");
            }
        }
    };
    private KeyboardInputListener normalInputListener = new KeyboardInputListener() {
        @Override
        public void afterKeyInput(YTSafeKeyboard mKeyboard, String value, int keyCode) {
            Logs.d(TAG, "afterKeyInput-normalInputListener");
            // Every "@" in the callback is replaced by the key value; for example callback
            // "setVal('@')" with value "5" loads javascript:setVal('5').
            String temp = "javascript:" + inputCallback.replace("@", value);
            webView.loadUrl(temp);
        }
    };

    /**
     * 金额键盘
     *
     * @param message 定制参数(json字符串)
     */
    @JavascriptInterface
    public void showMoneyKeyboard(final String message) {
        Logs.d(TAG, "showMoneyKeyboard(金额键盘)--->" + message);

        // JavascriptInterface methods run off the UI thread, while keyboard views must be built
        // and shown on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A call that arrives while a keyboard is showing is dropped without calling
                    // back.
                    if (keyboard != null) {
                        if (keyboard.isShowing()) {
                            return;
                        }
                    }
                    mShowKeyboardNumber++;
                    JSONObject obj = new JSONObject(message);
                    // optString returns "" for a missing key, so an absent text simply skips the
                    // prefill below.
                    String text = obj.optString("text");
                    inputId = obj.optString("id");
                    inputCallback = obj.optString("callback");

                    // Where the number and ID-card keyboards pass the message's length, the money
                    // keyboard passes a fixed 10.
                    keyboard = new YTSafeKeyboard(activity, KeyboardType.MONEY, false, 10, null);

                    keyboard.setKeyRandom(false);
                    if (!StringUtils.isEmpty(text)) {
                        // Loads existing field text so typing continues from it.
                        keyboard.setInputText(text, text.length());
                    }
                    keyboard.setModalMode(true);
                    keyboard.setKeyboardInputListener(normalInputListener);
                    keyboard.setKeyboardStateListener(normalStateListener);
                    keyboard.showKeyboard();
                } catch (JSONException e) {
                    // A malformed message is only printed; the page gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 数字键盘
     *
     * @param message 定制参数(json字符串)
     */
    @JavascriptInterface
    public void showNumberKeyboard(final String message) {
        Logs.d(TAG, "showNumberKeyboard(数字键盘)----->" + message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keyboard != null) {
                        if (keyboard.isShowing()) {
                            return;
                        }
                    }
                    mShowKeyboardNumber++;
                    JSONObject obj = new JSONObject(message);
                    String text = obj.optString("text");
                    // getInt throws when "length" is missing, which lands in the catch below, so
                    // no keyboard is shown.
                    int length = obj.getInt("length");
                    inputId = obj.optString("id");
                    inputCallback = obj.optString("callback");

                    keyboard = new YTSafeKeyboard(activity, KeyboardType.NUMBER, false, length, null);

                    keyboard.setKeyRandom(false);
                    if (!StringUtils.isEmpty(text)) {
                        keyboard.setInputText(text, text.length());
                    }

                    keyboard.setModalMode(true);
                    keyboard.setKeyboardInputListener(normalInputListener);
                    keyboard.setKeyboardStateListener(normalStateListener);
                    keyboard.showKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 身份证键盘
     *
     * @param message json字符串
     */
    @JavascriptInterface
    public void showIDCKeyboard(final String message) {
        Logs.d(TAG, "showIDCKeyboard(身份证键盘)----->" + message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keyboard != null) {
                        if (keyboard.isShowing()) {
                            return;
                        }
                    }
                    mShowKeyboardNumber++;
                    JSONObject obj = new JSONObject(message);
                    String text = obj.optString("text");
                    int length = obj.getInt("length");
                    inputId = obj.optString("id");
                    inputCallback = obj.optString("callback");

                    // Same setup as the number keyboard, only with the ID-card key layout.
                    keyboard = new YTSafeKeyboard(activity, KeyboardType.IDCARD, false, length, null);

                    keyboard.setKeyRandom(false);
                    if (!StringUtils.isEmpty(text)) {
                        keyboard.setInputText(text, text.length());
                    }

                    keyboard.setModalMode(true);
                    keyboard.setKeyboardInputListener(normalInputListener);
                    keyboard.setKeyboardStateListener(normalStateListener);
                    keyboard.showKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 交易密码
     */
    @JavascriptInterface
    public void showTPwdKeyboard(final String message) {
        Logs.d(TAG, "showTPwdKeyboard(交易密码键盘)----->" + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keyboard != null) {
                        if (keyboard.isShowing()) {
                            return;
                        }
                    }
                    mShowKeyboardNumber++;
                    JSONObject obj = new JSONObject(message);
                    int length = obj.getInt("length");
                    inputId = obj.optString("id");
                    inputCallback = obj.optString("callback");
                    // The page's randKey becomes the encryption key; if it is missing the key is
                    // built from an empty string.
                    inputRandomKey = obj.optString("randKey");

                    keyboard = new YTSafeKeyboard(activity, KeyboardType.NUMBER, true, length, null);
                    // Key positions are shuffled for the trade password and key highlighting is
                    // turned off.
                    keyboard.setKeyRandom(true);
                    keyboard.setKeyHighlight(false);
                    keyboard.setModalMode(true);
                    keyboard.setKeyboardInputListener(encryptInputListener);
                    keyboard.setKeyboardStateListener(encryptStateListener);
                    keyboard.showKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Login password keyboard: a character layout with the encrypting listeners.
     */
    @JavascriptInterface
    public void showLPwdKeyboard(final String message) {
        Logs.d(TAG, "showLPwdKeyboard(登录密码键盘)----->" + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keyboard != null) {
                        if (keyboard.isShowing()) {
                            return;
                        }
                    }
                    mShowKeyboardNumber++;
                    JSONObject obj = new JSONObject(message);
                    int length = obj.getInt("length");
                    inputId = obj.optString("id");
                    inputCallback = obj.optString("callback");
                    // The key is taken from KeyHelper.getRandomKey(), the value afterKeyInput
                    // compares against to pick its callback form; unlike the other keyboards, no
                    // modal mode is set.
                    inputRandomKey = KeyHelper.getRandomKey();
                    keyboard = new YTSafeKeyboard(activity, KeyboardType.CHARACTER, true, length, null);
                    keyboard.setKeyRandom(false);
                    keyboard.setKeyboardInputListener(encryptInputListener);
                    keyboard.setKeyboardStateListener(encryptStateListener);
                    keyboard.showKeyboard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
