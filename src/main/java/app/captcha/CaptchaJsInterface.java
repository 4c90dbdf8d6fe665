/*
 * The captcha page's JavaScript calls these methods with JSON text. Each method parses the text
 * with Gson and moves UI work to the main thread through runOnUiThread. getCaptchaLoaded resizes
 * the WebView to the captcha's reported size. getCaptchaResult copies ret, ticket and randstr into
 * a RequestLimit, hands it to CaptchaHelper's current listener, and then finishes the activity.
 */
package app.captcha;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.captcha.bean.CaptchaLoadingSuccessBean;
import com.torrevan.baselib.view.captcha.bean.CaptchaSuccessBean;

/**
 * "JsToAndroidUtil" of the captcha page (assets/cindex.html).
 */
public class CaptchaJsInterface {
    public Activity activity;
    public WebView webView;

    public CaptchaJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * The captcha has shown: the page takes the captcha's size.
     */
    @JavascriptInterface
    public void getCaptchaLoaded(String json) {
        // Without a bean or its sdkView there is no size to apply, so the WebView keeps its
        // current layout.
        final CaptchaLoadingSuccessBean bean = new Gson().fromJson(json, CaptchaLoadingSuccessBean.class);
        if (bean == null || bean.getSdkView() == null) {
            return;
        }
        // JavaScript interface calls arrive off the UI thread, and views may be changed only on
        // that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                // The page's sizes are taken as dp and converted to pixels for this screen before
                // they are applied.
                params.width = SdkTools.dip2px(activity, bean.getSdkView().getWidth());
                params.height = SdkTools.dip2px(activity, bean.getSdkView().getHeight());
                webView.setLayoutParams(params);
            }
        });
    }

    /**
     * The captcha's answer {ret, ticket, appid, randstr}: handed to the waiting request, and the
     * page closes.
     */
    @JavascriptInterface
    public void getCaptchaResult(String json) {
        CaptchaSuccessBean bean = new Gson().fromJson(json, CaptchaSuccessBean.class);
        final RequestLimit requestLimit = new RequestLimit();
        // ret is numeric in the bean and stored as text, so 0 becomes "0", matching the "0" and
        // "2" cases the listener checks.
        requestLimit.setRet(String.valueOf(bean.getRet()));
        requestLimit.setTicket(bean.getTicket());
        requestLimit.setRandstr(bean.getRandstr());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when the page calls, so a
                // listener set or cleared in between decides who gets the result.
                CaptchaHelper.CaptchaResultListener listener = CaptchaHelper.getInstance().getListener();
                // With no listener the result is dropped, but the activity still finishes below.
                if (listener != null) {
                    listener.onVerified(requestLimit);
                }
                // Finishing comes after the listener call, so the page closes whether the user
                // verified or closed the captcha.
                activity.finish();
            }
        });
    }
}
