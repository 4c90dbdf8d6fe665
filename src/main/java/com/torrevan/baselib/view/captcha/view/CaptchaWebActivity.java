/*
 * Shows the captcha inside a WebView built from a bundled HTML template. onCreate inflates the
 * layout, configures the WebView and registers a JavaScript bridge. It then fills the template's
 * app id placeholder from CaptchaLimitingManager and loads the result. An empty template or an
 * empty app id closes the screen, and the back key is swallowed.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.captcha.CaptchaJsInterface;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

public class CaptchaWebActivity extends AppCompatActivity {

  public Activity activity;

  public WebView webView;

  public CaptchaJsInterface jsBridge = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(GetResUtils.getLayoutId(this, "captcha_tencent"));
    activity = CaptchaWebActivity.this;
    webView = findViewById(GetResUtils.getId(this, "captcha_tencent_webview"));
    // The bridge must be registered before loading, since injected objects only become visible to
    // pages loaded afterwards.
    initWebView();
    String html = buildHtml();
    if (TextUtils.isEmpty(html)) {
      finish();
      return;
    }
    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
  }

  private void initWebView() {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setBackgroundColor(0);
    jsBridge = new CaptchaJsInterface(activity, webView);
    // Page scripts reach jsBridge under the global name JsToAndroidUtil.
    webView.addJavascriptInterface(jsBridge, "JsToAndroidUtil");
  }

  private String buildHtml() {
    String index = AndroidSystemUtils.getAssetFileToString(activity, "cindex.html");
    if (TextUtils.isEmpty(index)) {
      return "";
    }
    String content = "";
    if (index.contains("$appid$")) {
      if (TextUtils.isEmpty(CaptchaLimitingManager.getInstance().getCaptchaAppId())) {
        finish();
        return "";
      } else {
        // String.replace swaps every occurrence, so a template that names the placeholder twice
        // gets the id in both spots.
        content =
            index.replace("$appid$", CaptchaLimitingManager.getInstance().getCaptchaAppId());
      }
    }
    return content;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back press, so the back key never closes this screen.
    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
