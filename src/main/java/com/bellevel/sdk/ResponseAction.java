/*
 * Static bridge helpers that pass events from native code into the page loaded in a WebView by
 * calling named JavaScript functions. Each helper builds a "javascript:" string and runs it with
 * loadUrl below API 19 or with evaluateJavascript from API 19 on. The value the script returns is
 * ignored, and the helper hands the script string back to the caller; onInitSuccess returns
 * nothing. Because they touch a WebView, callers should invoke them on the thread that owns that
 * WebView.
 */
package com.bellevel.sdk;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class ResponseAction {
    protected static String loginAction(WebView myWebView, String params) {
        // params is pasted into the call unchanged, so it must already be valid JavaScript
        // argument text; for example params {"id":7} gives
        // javascript:setAndroidSdkPlayerId({"id":7}), while a bare unquoted word would be read as
        // a variable name.
        String content = "javascript:setAndroidSdkPlayerId(" + params + ")";
        // evaluateJavascript exists only from API 19, so older devices fall back to loadUrl with
        // the javascript: URL scheme.
        if (Build.VERSION.SDK_INT < 19) {
            myWebView.loadUrl(content);
        } else {
            // The same string still runs under evaluateJavascript because "javascript:" parses as
            // a statement label; the empty callback discards the script's result, so nothing the
            // page returns reaches Java.
            myWebView.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        // The returned text lets callers log what was sent; it does not show whether the page
        // function exists or succeeded.
        return content;
    }

    protected static String onResumeAction(WebView myWebView) {
        // A missing WebView is tolerated here: null is returned and nothing runs, so a null result
        // means no script was sent.
        if (myWebView == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 19) {
            // Argument 2 is sent here, while onPauseAction sends 1 to the same page function.
            myWebView.loadUrl("javascript:AndroidSdkIsBackground(2)");
        } else {
            myWebView.evaluateJavascript("javascript:AndroidSdkIsBackground(2)", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return "javascript:AndroidSdkIsBackground(2)";
    }

    /**
     * This helper has no null check, so the WebView must be non-null; otherwise the call throws
     * NullPointerException, as it does in loginAction and logoutAction.
     */
    protected static String switchAccountAction(WebView mywebview) {
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl("javascript:H5gameandroidsdkSwitchAccount()");
        } else {
            mywebview.evaluateJavascript("javascript:H5gameandroidsdkSwitchAccount()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
        return "javascript:H5gameandroidsdkSwitchAccount()";
    }

    protected static String logoutAction(WebView mywebview) {
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl("javascript:gameandroidsdkLogout()");
        } else {
            mywebview.evaluateJavascript("javascript:gameandroidsdkLogout()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return "javascript:gameandroidsdkLogout()";

    }

    protected static String onPauseAction(WebView mywebview) {

        if (mywebview == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl("javascript:AndroidSdkIsBackground(1)");
        } else {
            mywebview.evaluateJavascript("javascript:AndroidSdkIsBackground(1)", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return "javascript:AndroidSdkIsBackground(1)";

    }

    /**
     * The payment result goes to sdkCancelPay; as in loginAction, params must be valid JavaScript
     * argument text.
     */
    protected static String onPayResultAction(WebView mywebview, String params) {
        if (mywebview == null) {
            return null;
        }
        String content = "javascript:sdkCancelPay(" + params + ")";
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl(content);
        } else {
            mywebview.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return content;
    }

    protected static String onExitAction(WebView mywebview) {
        if (mywebview == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl("javascript:sdkGameExit()");
        } else {
            mywebview.evaluateJavascript("javascript:sdkGameExit()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return "javascript:sdkGameExit()";
    }

    /**
     * Anti-addiction query results are handed back through queryAntiAddictionCallback; with a null
     * WebView this returns null and nothing runs.
     */
    protected static String onQueryAntiAddiction(WebView mywebview, String params) {
        if (mywebview == null) {
            return null;
        }
        String content = "javascript:queryAntiAddictionCallback(" + params + ")";
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl(content);
        } else {
            mywebview.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
        return content;
    }

    protected static String onRealNameRegister(WebView mywebview, String params) {
        if (mywebview == null) {
            return null;
        }
        String content = "javascript:realNameRegisterCallback(" + params + ")";
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl(content);
        } else {
            mywebview.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return content;
    }

    /**
     * This method is public, unlike most helpers here, so code outside this package can forward ad
     * events to the page.
     */
    public static String onAdEvent(WebView mywebview, String function, String params) {

        if (mywebview == null) {
            return null;
        }
        // Both the function name and params are spliced in as text, so function must name a
        // function the page can call; for example function onReward with params 1 produces
        // javascript:onReward(1).
        String content = "javascript:" + function + "(" + params + ")";
        Log.i("LYSDK","content"+content);
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl(content);
        } else {
            mywebview.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        return content;
    }

    /**
     * Returns nothing, so callers cannot tell whether the WebView was null and the call was
     * skipped.
     */
    protected static void onInitSuccess(WebView mywebview, String params) {
        if (mywebview == null) {
            return ;
        }
        String content = "javascript:initSuccess(" + params + ")";
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl(content);
        } else {
            mywebview.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    }

    /**
     * Only forwards the back press to the page; because the script result is discarded, the page
     * cannot tell native code whether it handled it.
     */
    public static String onBackPressed(WebView mywebview) {
        if (mywebview == null) {
            return  null;
        }
        if (Build.VERSION.SDK_INT < 19) {
            mywebview.loadUrl("javascript:sdkonBackPressed()");
        } else {
            mywebview.evaluateJavascript("javascript:sdkonBackPressed()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
        return "javascript:sdkonBackPressed()";
    }
}
