/*
 * Full-screen activity hosting a DWebView. `onCreate` sets the window flags, inflates the layout
 * by name, then `initView` enables JavaScript and registers a JSbridge, and `initData` loads the
 * URL from the intent extras. The bridge gets this activity as its JSInterface, so notice, loading
 * and login-status calls reach it. The back-button, bottom-button and last-action setters only
 * store their values for other code to read. `sendLoginStatus` answers the page only while the
 * bridge holds a completion handler from an asynchronous call.
 */
package com.torrevan.logic.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.pay.JSbridge;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * SDK 网页容器：用户中心、协议、客服、活动与 H5 支付页
 */
public class WebManagerCenterActivity extends BaseActivity implements JSBridgeBase.JSInterface {

    public DWebView webView;
    public View tokenExpiredView;
    public JSbridge jsBridge;
    public boolean isPay;
    public String backButtonStatus;
    public String bottomButtonPosition;
    public long lastActionTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before `setContentView`, so this step has to stay
        // ahead of the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets BaseActivity's `mActivity`, which its view lookups may rely on, before
        // `findLayoutId` and `findViewId` run.
        mActivity = this;
        setContentView(findLayoutId("edf_web_center_layout"));
        initView();
        initData();
    }

    @Override
    public void initView() {
        webView = findViewId("web_center_webview");
        tokenExpiredView = findViewId("web_center_tokenExpired");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The user id is captured as a string when the view is built, so a later change to
        // `Global.USER_ID` does not reach this bridge.
        jsBridge = new JSbridge(this, webView, this, String.valueOf(Global.USER_ID));
        // A null namespace registers the bridge's methods under the default name the page calls.
        webView.addJavascriptObject(jsBridge, null);
    }

    @Override
    public void initData() {
        String loadUrl = getIntent().getStringExtra("loadUrl");
        String data = getIntent().getStringExtra("data");
        isPay = getIntent().getBooleanExtra("isPay", false);
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(TextUtils.isEmpty(data) ? loadUrl : loadUrl + "?" + data);
        }
    }

    /**
     * 第三方授权（thirdPartyAuth）界面的结果交给登录模块
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ApiSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void updataNoticeView(int errType) {
        // Error type 1101 shows the token-expired view; any other value hides it.
        tokenExpiredView.setVisibility(1101 == errType ? View.VISIBLE : View.GONE);
    }

    public void setBackButtonStatus(String statusCode) {
        backButtonStatus = statusCode;
    }

    public void updateBottomButton(String position) {
        bottomButtonPosition = position;
    }

    public void setLastActionTime(long time) {
        lastActionTime = time;
    }

    /**
     * 把登录状态交给页面（页面发起过异步调用时）
     */
    public void sendLoginStatus(JSONObject status) {
        // Without a pending completion handler, the page made no asynchronous call to answer, so
        // the status is dropped.
        if (jsBridge.mCompletionHandler == null) {
            return;
        }
        try {
            jsBridge.returnString("sendLoginStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void cancelLoading() {
    }
}
