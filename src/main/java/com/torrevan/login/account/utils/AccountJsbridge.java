/*
 * Lets a login web page close itself through the reflective JS bridge: closeWebView sends the user
 * back to account-password login through the held view, and page-appear callbacks do nothing.
 */
package com.torrevan.login.account.utils;

import android.app.Activity;

import com.torrevan.login.account.view.WebHandleChannel;

import org.json.JSONException;

public class AccountJsbridge extends JSBridgeBase {
     private Activity mActivity;
     private WebHandleChannel currentView;

    /**
     *  处理返回到帐密登录界面
     */
    public AccountJsbridge(Activity context, WebHandleChannel view, String realNameStatus) {
        // Global.NATIVEURL goes in as serverUrl, which getSDKInfo reports as customerServiceUrl.
        super(context, null, Global.NATIVEURL, realNameStatus,null);
        mActivity = context;
        currentView = view;
    }

    @Override
    public void bottomButtonCall(String pageCode) {

    }
    //浏览器关闭网页的方法用于返回帐密登录
    public String closeWebView() throws JSONException {
        if (mActivity != null) {
            currentView.getmAccountLogin().backToAccount(mActivity);
        }
        return returnString("closeWebView");
    }
}
