/*
 * Each JavaScript-facing method posts one Message to the Handler given at construction and returns
 * at once. The Handler's thread then does the work in the order the messages were sent. The
 * message's what field holds the enum value. arg1 carries showBannerAd's position, and obj carries
 * the raw JSON text for pay and submitRoleInfo. The Activity argument is not kept.
 */
package com.bellevel.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * 游戏页面调用安卓的接口（H5gameandroidsdk），每个调用转成一条消息交给 MainActivity 的 Handler
 */
public class ActionCbJsInterface {

    /**
     * These numbers, 1 through 18, become Message.what, so a receiver can tell the calls apart
     * only while they stay unique.
     */
    public enum JS_MSG_TYPE {
        userLogin(1), pay(2), exit(3), submitRoleInfo(4), logout(5), switchAccount(6),
        queryAntiAddiction(7), realNameRegister(8), openCLServer(9), showBannerAd(10), showPopAd(11),
        loadRewardVideoAd(12), showRewardVideoAd(13), hideBannerAd(14), loadNativeAd(15),
        hideNativeAd(16), openLaunchAd(17), onBackPressed(18);

        private final int value;

        JS_MSG_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Calls from the page arrive on a WebView thread, and this handler moves them onto its own
     * looper thread.
     */
    private final Handler handler;

    public ActionCbJsInterface(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * obtainMessage takes a Message from the pool. arg2 is always 0.
     */
    private void send(JS_MSG_TYPE type, int arg1, Object obj) {
        handler.sendMessage(handler.obtainMessage(type.getValue(), arg1, 0, obj));
    }

    @JavascriptInterface
    public void userLogin() {
        send(JS_MSG_TYPE.userLogin, 0, null);
    }

    @JavascriptInterface
    public void pay(String orderJson) {
        // The order JSON is passed on unparsed, and the receiver reads it from obj.
        send(JS_MSG_TYPE.pay, 0, orderJson);
    }

    @JavascriptInterface
    public void exit() {
        send(JS_MSG_TYPE.exit, 0, null);
    }

    @JavascriptInterface
    public void submitRoleInfo(String roleJson) {
        send(JS_MSG_TYPE.submitRoleInfo, 0, roleJson);
    }

    @JavascriptInterface
    public void logout() {
        send(JS_MSG_TYPE.logout, 0, null);
    }

    @JavascriptInterface
    public void switchAccount() {
        send(JS_MSG_TYPE.switchAccount, 0, null);
    }

    @JavascriptInterface
    public void queryAntiAddiction() {
        send(JS_MSG_TYPE.queryAntiAddiction, 0, null);
    }

    @JavascriptInterface
    public void realNameRegister() {
        send(JS_MSG_TYPE.realNameRegister, 0, null);
    }

    @JavascriptInterface
    public void openCLServer() {
        send(JS_MSG_TYPE.openCLServer, 0, null);
    }

    @JavascriptInterface
    public void showBannerAd(int position) {
        // For example, showBannerAd(1) posts what 10 with arg1 1.
        send(JS_MSG_TYPE.showBannerAd, position, null);
    }

    @JavascriptInterface
    public void showPopAd() {
        send(JS_MSG_TYPE.showPopAd, 0, null);
    }

    @JavascriptInterface
    public void loadRewardVideoAd() {
        send(JS_MSG_TYPE.loadRewardVideoAd, 0, null);
    }

    @JavascriptInterface
    public void showRewardVideoAd() {
        send(JS_MSG_TYPE.showRewardVideoAd, 0, null);
    }

    @JavascriptInterface
    public void hideBannerAd() {
        send(JS_MSG_TYPE.hideBannerAd, 0, null);
    }

    @JavascriptInterface
    public void loadNativeAd() {
        send(JS_MSG_TYPE.loadNativeAd, 0, null);
    }

    @JavascriptInterface
    public void hideNativeAd() {
        send(JS_MSG_TYPE.hideNativeAd, 0, null);
    }

    @JavascriptInterface
    public void openLaunchAd() {
        send(JS_MSG_TYPE.openLaunchAd, 0, null);
    }

    @JavascriptInterface
    public void onBackPressed() {
        send(JS_MSG_TYPE.onBackPressed, 0, null);
    }
}
