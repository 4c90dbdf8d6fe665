/*
 * Shows one button per login way handed to init and starts the chosen login through ApiSDKManager.
 * init and setCallBack fill static fields that onCreate and the click handlers read, so they must
 * run before the activity starts. A successful login finishes the screen before the stored
 * callback runs. A failed one leaves the screen open so another way can be tried. Leaving through
 * the back view, or with the system back key when Global.isShowOtherBackLogin is set, reports
 * failure -1 with "cancel".
 */
package com.torrevan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrevan.ApiViewManager;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.SDKInitManager;

import game.sdk.core.api.login.LoginCallbackWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 登录方式选择界面：每个初始化下发的登录方式一个入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static String[] loginWays;
    public static boolean showLogo;
    public static IGameCallBack<LoginResult> callBack;

    public View backView;

    /**
     * Replaces the ways and logo flag that the next onCreate reads; a screen already shown keeps
     * its buttons.
     */
    public static void init(Activity activity, String[] ways, boolean isShowLogo) {
        loginWays = ways;
        showLogo = isShowLogo;
    }

    public static void setCallBack(IGameCallBack<LoginResult> loginCallBack) {
        // LoginManager.loginByView hands over the callback it holds, already wrapped, and doLogin
        // wraps it again: unwrapped, a login starts the pay channels and the play-time timer once
        callBack = loginCallBack instanceof LoginCallbackWrapper ? ((LoginCallbackWrapper) loginCallBack).callback : loginCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setRequestedOrientation(ApiViewManager.currentOrientation);
        setContentView(findLayoutId("edf_login_activity"));
        initView();
        initData();
    }

    @Override
    public void initView() {
        View logoView = findViewId("login_logo");
        logoView.setVisibility(showLogo ? View.VISIBLE : View.GONE);
        backView = findViewId("login_back");
        backView.setVisibility(Global.isShowBackLogin ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LinearLayout waysLayout = findViewId("login_ways_ll");
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and the remove below would throw. A null array gives an empty list, so no buttons
        // are added.
        List<String> ways = new ArrayList<>(loginWays == null ? new ArrayList<>() : Arrays.asList(loginWays));
        // 主登录方式（账号密码）排在最前
        if (SDKInitManager.mainLoginType == LoginType.ACCOUNT_PSD_LOGIN_TYPE && ways.remove(LoginType.ACCOUNT)) {
            ways.add(0, LoginType.ACCOUNT);
        }
        for (String way : ways) {
            Button button = new Button(this);
            button.setTag(way);
            // The label comes from the string resource login_way_ plus the way in lower case, so a
            // way "Email" looks up login_way_email, and the tourist way always looks up
            // login_way_tourist. Locale.ROOT keeps the lower-casing the same under every device
            // locale, and a missing resource (id 0) shows the raw way instead.
            String name = LoginType.TOURIST.equals(way) ? "tourist" : way.toLowerCase(Locale.ROOT);
            int labelId = findStringId("login_way_" + name);
            button.setText(labelId == 0 ? way : getString(labelId));
            button.setOnClickListener(this);
            waysLayout.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            close();
            return;
        }
        // The tag set in initData is the way string passed to doLogin. The static callBack is read
        // only when the result arrives, so a setCallBack made after the click still receives it.
        ApiSDKManager.getInstance().doLogin(this, (String) v.getTag(), true, new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                finish();
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 第三方登录界面的结果交给登录模块
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ApiSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the flag is off the key is swallowed: super is not called, so the screen stays
        // until a login succeeds or the back view is used.
        if (Global.isShowOtherBackLogin) {
            close();
        }
    }

    private void close() {
        finish();
        if (callBack != null) {
            callBack.onFailure(-1, "cancel");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void cancelLoading() {
    }
}
