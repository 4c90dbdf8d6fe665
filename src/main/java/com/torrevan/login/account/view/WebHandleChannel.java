/*
 * Shows a web page in a DWebView during login. initWebHandle stores the activity, login view and
 * layout, wires back and close, reads display settings for the URL from
 * Global.setDisplayModeValue, saves the activity's requested orientation and applies the one from
 * those settings, then configures the WebView and loads the URL. Both back and close restore the
 * saved orientation; back returns to the account view and close removes the layout from the decor
 * view. The JavaScript bridge is built with this instance, and getmAccountLogin gives its holders
 * the login view.
 */
package com.torrevan.login.account.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torrevan.login.account.R;
import com.torrevan.login.account.bean.WebViewPositionBean;
import com.torrevan.login.account.utils.AccountJsbridge;
import com.torrevan.login.account.utils.Global;

import wendu.dsbridge.DWebView;

public class WebHandleChannel implements View.OnClickListener {

    Activity mActivity;
    AccountLoginView mAccountLogin;
    View currentView;
    LinearLayout iv_back;
    LinearLayout iv_close;
    /**
     * Captured before the orientation is changed so back and close can restore it.
     */
    int originOrientation;
    AccountJsbridge mJSbridge;
    /**
     * Optional query string appended to the URL at load time when not empty.
     */
    String params = null;
    DWebView mWebView;
    WebViewPositionBean webViewPositionBean;
    String mLoadUrlStr;

    public void initWebHandle(Activity activity, AccountLoginView accountView, View layoutView,String url) {
        mLoadUrlStr=url;
        mAccountLogin = accountView;
        mActivity = activity;
        currentView = layoutView;
        this.mWebView = layoutView.findViewById(R.id.web_connect_channel);

        iv_back = layoutView.findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);
        iv_close = layoutView.findViewById(R.id.title_close);
        iv_close.setOnClickListener(this);

        webViewPositionBean = Global.setDisplayModeValue(url);

        originOrientation = activity.getRequestedOrientation();
        // Only portrait or landscape from the display settings is applied as is; any other value
        // sets an unspecified orientation.
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == webViewPositionBean.getScreenOrientation()) {
            //设置竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //设置横屏
        } else if (webViewPositionBean.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        settingWebview(activity);
    }

    public AccountLoginView getmAccountLogin() {
        return mAccountLogin;
    }

    /**
     * Requires mWebView from initWebHandle; all settings and the bridge are in place before the
     * page loads.
     */
    private void settingWebview(Activity activity) {
        WebSettings webSettings = mWebView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //设置可以访问sd存储
        webSettings.setAllowFileAccess(true);
        //设置可以支持js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes each load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is added with a null namespace before loading, so page scripts can reach it
        // from the first load.
        mJSbridge = new AccountJsbridge(activity, this, null);
        mWebView.addJavascriptObject(mJSbridge, null);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("WebHandleChannel", "pay :" + url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        setWebviewLoadUrl();
    }

    private void setWebviewLoadUrl() {
        Log.e("", "setWebviewLoadUrl mLoadUrlStr " + mLoadUrlStr);
        // A null or empty URL loads nothing.
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String url = null;
            // With params set, it follows a "?", e.g. "page" and "a=1" load "page?a=1".
            if (!TextUtils.isEmpty(params)) {
                url = mLoadUrlStr + "?" + params;
            } else {
                url = mLoadUrlStr;
            }
            mWebView.loadUrl(url);
        }
    }


    @Override
    public void onClick(View v) {
        if (iv_back == v) {
            // The saved orientation is restored before leaving so the next screen gets the
            // activity's previous setting.
            mActivity.setRequestedOrientation(originOrientation);
            mAccountLogin.backToAccount(mActivity);
        }else if(iv_close == v){
            mActivity.setRequestedOrientation(originOrientation);
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(currentView);
        }
    }
}
