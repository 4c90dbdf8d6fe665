/*
 * Full-screen activity that shows a service web page in a DWebView, with a back/forward/refresh
 * bar and a button that closes the activity. onCreate binds the views, applies any position data
 * and sets up the WebView and its JS bridge. It then loads ConstantUtils.SERVER_URL when both that
 * URL and USER_TOKEN are set, and otherwise loads a URL built from Base64-encoded JSON. Any URL
 * containing "display_mode" is parsed into a WebViewPositionBean and passed to applyLayout, both
 * on navigation and on history moves. applyLayout sets the orientation and the bar's visibility
 * and edge, and records barHidden, which the error handler later reads.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import app.captcha.ServiceJsBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import wendu.dsbridge.DWebView;

public class ServiceUrlActivity extends BaseActivity implements JSBridgeBase.JSInterface, View.OnClickListener {

    public Context context;
    public DWebView webView;
    public LinearLayout webBar;
    public ImageView backButton, forwardButton, refreshButton;
    public ServiceJsBridge jsBridge;
    /**
     * Set only when the configured URL or token is missing; refresh reuses it, so the same
     * generated identity is reloaded instead of a new one being built.
     */
    public String fallbackUrl;
    public FrameLayout tokenExpiredView;
    /**
     * Stays null unless assigned before onCreate; applyLayout ignores null, which leaves the
     * arrangement from the layout file.
     */
    public WebViewPositionBean positionBean = null;
    public LinearLayout backGameButton;
    /**
     * Written by applyLayout and read by the WebViewClient to choose index2.html (bar hidden) or
     * index.html as the offline page.
     */
    public boolean barHidden;

    /**
     * These BaseActivity hooks are empty because all setup happens in onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before setContentView, because requesting a window feature after
        // the content is set throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = ServiceUrlActivity.this;

        // 设置布局为: H5 界面
        setContentView(GetResUtils.getLayoutId(ServiceUrlActivity.this, "edf_service_url_layout"));

        //初始化H5容器控件
        webView = findViewById(GetResUtils.getId(this, "service_center_webview"));
        tokenExpiredView = findViewById(GetResUtils.getId(this, "service_tokenExpired"));
        webBar = findViewById(GetResUtils.getId(this, "login_user_web_ll"));
        backButton = findViewById(GetResUtils.getId(this, "login_user_web_back"));
        forwardButton = findViewById(GetResUtils.getId(this, "login_user_web_forward"));
        refreshButton = findViewById(GetResUtils.getId(this, "login_user_web_refresh"));
        // Every bar button and the back-game button go to onClick, which tells them apart by
        // reference.
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backGameButton = findViewById(GetResUtils.getId(this, "login_user_web_back_game"));
        backGameButton.setOnClickListener(this);

        //修改界面
        applyLayout(positionBean);

        //设置webview
        setupWebView();

        //加载url
        if (!TextUtils.isEmpty(ConstantUtils.SERVER_URL) && !TextUtils.isEmpty(ConstantUtils.USER_TOKEN)) {
            // The configured URL is used only when both constants are non-empty; otherwise a
            // generated URL is used, and it is loaded only if it is non-empty.
            webView.loadUrl(ConstantUtils.SERVER_URL);
        } else {
            this.fallbackUrl = buildServiceUrl();
            if (!TextUtils.isEmpty(fallbackUrl))
                webView.loadUrl(fallbackUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The page is blanked and its history cleared, then the view is detached from its parent
        // before destroy(), which expects the WebView to be out of the view hierarchy. The cast
        // assumes the view still has a parent.
        if (webView != null) {
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back does not close the activity;
        // backGameButton calls finish() instead.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            //屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void updataNoticeView(int errType) {
        // Only errType 1101 shows the expired-token overlay; any other value hides it.
        if (1101 == errType) {
            tokenExpiredView.setVisibility(View.VISIBLE);
        } else {
            tokenExpiredView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds userInfo, gameInfo, visitChannel and comeFrom into JSON, Base64-encodes it and
     * appends it to a fixed path; ConstantUtils.IS_DEBUG picks the host.
     */
    private String buildServiceUrl() {
        String id = ConstantUtils.DEVICE_ID;

        // With no device ID, a fresh random UUID is used, so each call produces a different
        // username and nick_name.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }

        String rawUrl = "";

        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("username", id);
        userInfo.put("vipLevel", 1);
        userInfo.put("nick_name", id);

        Map<String, Object> gameInfo = new HashMap<>();
        gameInfo.put("id", 182);
        gameInfo.put("game_name", "虚拟游戏");
        gameInfo.put("game_logogram", "xnyx");

        Map<String, Object> params = new HashMap<>();
        params.put("userInfo", userInfo);
        params.put("gameInfo", gameInfo);
        params.put("visitChannel", 7);
        params.put("comeFrom", 3);

        String jsonStr = new Gson().toJson(params);
        String base64Str = "";
        // NO_WRAP keeps the output on one line, and URL_SAFE uses '-' and '_' in place of '+' and
        // '/', so the text can sit in a path segment; '=' padding remains. If encoding throws,
        // base64Str stays empty and the URL ends in "/info/".
        try {
            base64Str = Base64.encodeToString(jsonStr.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ConstantUtils.IS_DEBUG) {
            rawUrl = "https://kf2.service.example/wap/PlayerWap/index/display_mode/15/info/" + base64Str;
        } else {
            rawUrl = "https://kf2.test.service.example/wap/PlayerWap/index/display_mode/15/info/" + base64Str;
        }

        return rawUrl;
    }

    private void setupWebView(){
        webView.getSettings();
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages load
        // without the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(0); // 设置背景色

        // The bridge receives this activity both as the context and as the JSInterface callback,
        // and is registered under the null (default) namespace.
        jsBridge = new ServiceJsBridge(this, webView, this);
        webView.addJavascriptObject(jsBridge, null);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup, timeout and connect failures switch to a bundled asset page;
                // other error codes leave the page as it is. about:blank loads first, then the
                // asset page chosen by barHidden.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP //网络错误
                        || errorCode == WebViewClient.ERROR_TIMEOUT //连接超时
                        || errorCode == WebViewClient.ERROR_CONNECT) { //连接失败
                    view.loadUrl("about:blank");
                    //网络错误或连接超时或连接失败，显示本地资源文件
                    if(barHidden){
                        view.loadUrl("file:///android_asset/local_edf/index2.html");
                    }else
                        view.loadUrl("file:///android_asset/local_edf/index.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation URL that carries display_mode re-runs applyLayout with the parsed
                // values; the URL is then loaded in this same WebView, and returning true stops
                // the default handling.
                if(url.contains("display_mode")){
                    WebViewPositionBean tmpBean = AndroidSystemUtils.setDisplayModeValue(url);
                    applyLayout(tmpBean);
                }
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The icons update only at full progress: coloured when the history allows that
                // move, grey otherwise.
                if(newProgress == 100){
                    if(view.canGoBack())
                        backButton.setImageResource(GetResUtils.getDrawableId(context, "web_back"));
                    else
                        backButton.setImageResource(GetResUtils.getDrawableId(context, "web_back_grey"));

                    if(view.canGoForward())
                        forwardButton.setImageResource(GetResUtils.getDrawableId(context, "web_forward"));
                    else
                        forwardButton.setImageResource(GetResUtils.getDrawableId(context, "web_forward_grey"));
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == backGameButton){
            finish();
        } else if(v == backButton){
            if(webView.canGoBack()){
                // navigateHistory runs before goBack so the target entry's display_mode layout is
                // applied; it reads the history while the current index still points at the page
                // being left.
                navigateHistory(webView, true);
                webView.goBack();
            }
        } else if(v == forwardButton){
            if(webView.canGoForward()){
                navigateHistory(webView, false);
                webView.goForward();
            }
        } else if(v == refreshButton){
            // This mirrors the choice in onCreate: fallbackUrl is used only when the URL or token
            // is missing and a fallback was built; otherwise SERVER_URL is used, and
            // loadUrlIfConnected skips it if it is empty.
            if((TextUtils.isEmpty(ConstantUtils.SERVER_URL) || TextUtils.isEmpty(ConstantUtils.USER_TOKEN))
                    && !TextUtils.isEmpty(fallbackUrl)){
                loadUrlIfConnected(fallbackUrl);
            }else{
                loadUrlIfConnected(ConstantUtils.SERVER_URL);
            }
        }
    }

    private void loadUrlIfConnected(String url){
        // With no connection, a toast is shown and nothing loads; an empty URL is also ignored.
        if(!AndroidSystemUtils.isNetworkConnected(context)){
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect")));
            return;
        }

        if(!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    private void applyLayout(WebViewPositionBean positionBean){
        if(positionBean == null)
            return;

        // screenOrientation 1 locks portrait; any other value locks landscape.
        if(1 == positionBean.getScreenOrientation())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Orientation is applied even when the bar view is missing; only the bar placement is
        // skipped.
        if(webBar == null)
            return;

        // webUtilsBarVisible 1 shows the bar; any other value hides it and sets barHidden for the
        // offline-page choice.
        if(1 == positionBean.getWebUtilsBarVisible()){
            webBar.setVisibility(View.VISIBLE);
            barHidden = false;
        }else{
            webBar.setVisibility(View.GONE);
            barHidden = true;
        }

        // Fresh RelativeLayout params are built on each call, so the parent of the bar and the
        // WebView must be a RelativeLayout; the WebView fills the space beside the bar.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Position 0 pins the bar to the top with the page below it; any other value pins it to
        // the bottom with the page above. addRule with anchor 0 clears the opposite rule.
        if(positionBean.getWebUtilsBarPosition() == 0){
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webParams.addRule(RelativeLayout.ABOVE, 0);
            webParams.addRule(RelativeLayout.BELOW, GetResUtils.getId(this, "login_user_web_ll"));
        }else{
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webParams.addRule(RelativeLayout.BELOW, 0);
            webParams.addRule(RelativeLayout.ABOVE, GetResUtils.getId(this, "login_user_web_ll"));
        }
        webBar.setLayoutParams(barParams);
        webView.setLayoutParams(webParams);
    }

    /**
     * Applies the layout of the history entry one step back (backword true) or forward from the
     * current index, read from a snapshot of the history; for example, going back from index 2
     * reads item 1.
     */
    private void navigateHistory(WebView webView, boolean backword){
        try{
            WebBackForwardList backForwardList = webView.copyBackForwardList();

            if(backForwardList != null && backForwardList.getSize() != 0){
                int currentIndex = backForwardList.getCurrentIndex();
                WebHistoryItem historyItem;

                if(backword){
                    historyItem = backForwardList.getItemAtIndex(currentIndex-1);
                }else{
                    historyItem = backForwardList.getItemAtIndex(currentIndex+1);
                }

                // A missing item skips the layout change, and any exception is caught and printed,
                // so the caller's navigation still runs.
                if(historyItem != null){
                    String url = historyItem.getUrl();
                    if(url.contains("display_mode")){
                        WebViewPositionBean tmpBean = AndroidSystemUtils.setDisplayModeValue(url);
                        applyLayout(tmpBean);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
