/*
 * Static entry points a game calls to start the SDK and open its login screen. init forwards to
 * SdkApiManager.initSdk. Only after that call reports success does it record the activity's
 * requested orientation, prepare LoginActivity with the login options and logo flag, and report
 * true to the game. Failures pass their code and message through unchanged. loginByView should
 * follow a successful init, since it only hands the callback to LoginActivity and starts that
 * activity.
 */
package com.torrevan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.view.LoginActivity;

/**
 * 实现 SDK 通过view 的不同方式进行接入调用
 */
public class ApiViewManager {

    /**
     * Holds the last value read from Activity.getRequestedOrientation and stays 0 until
     * getCurrentOrientation runs.
     */
    public static int currentOrientation;

    /**
     * 获取当前游戏设置的的方向
     *
     * @param activity
     */
    public static void getCurrentOrientation(Activity activity) {
        currentOrientation = activity.getRequestedOrientation();
        Log.e("", "current orentation is " + currentOrientation);
    }

    /**
     * SDK 初始化接口
     *
     * @param activity
     * @param isDbg
     * @param iGameCallBack
     */
    public static void init(final Activity activity, final boolean isDbg, final IGameCallBack<Boolean> iGameCallBack) {

        SdkApiManager.getInstance().initSdk(activity, isDbg, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String resultCode) {
                getCurrentOrientation(activity);
                LoginActivity.init(activity, SDKInitManager.getInstance().getLoginArrays(), Global.isShowLogo);
                iGameCallBack.onSuccess(true);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                iGameCallBack.onFailure(resultCode, msg);
            }
        });
    }

    /**
     * 通过view 展示的方式进行账号登录
     *
     * @param activity
     * @param callBack
     */
    public static void loginByView(Activity activity, IGameCallBack<LoginResult> callBack) {
        // An Intent cannot carry a callback object, so it is stored statically on LoginActivity
        // before the activity starts, and the login result comes back through it.
        LoginActivity.setCallBack(callBack);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

}
