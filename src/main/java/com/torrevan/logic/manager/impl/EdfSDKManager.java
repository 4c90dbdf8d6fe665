/*
 * Gives the game one process-wide object for the SDK, and each of its methods hands the work to a
 * manager or helper singleton, so it keeps almost no state of its own. Login and logout calls go
 * to LoginManager, LoginHelper and AccountHelper, payment calls go to PayManager and
 * GooglePayHelper, and page-opening calls go to GameCenterManager. Many of the entry points that
 * take an Activity skip their work when it is null. The lifecycle hooks are here to satisfy the
 * interface and have empty bodies.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;

import game.sdk.core.api.GameSdkApi;
import game.sdk.core.api.login.LoginManager;
import sdk.account.core.login.LoginHelper;
import sdk.platform.core.pay.GooglePayHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of GameSdkApi. It checks the activity where needed and forwards each call to
 * SDKInitManager, LoginManager, GameCenterManager, PayManager or GooglePayHelper.
 */
public class EdfSDKManager implements GameSdkApi {
    /**
     * Lazily created singleton with double-checked locking. The field is volatile, so a thread
     * that sees it non-null also sees the fully built object. The second null test inside the lock
     * stops two threads that both passed the first test from each creating an instance.
     */
    public volatile static EdfSDKManager mInstance;

    public static EdfSDKManager getInstance() {
        if (null == mInstance) {
            synchronized (EdfSDKManager.class) {
                if (null == mInstance) {
                    mInstance = new EdfSDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the activity last passed to doInit; each doInit call replaces it.
     */
    public Activity mActivity;

    @Override
    public void doInit(Activity activity, boolean isOversea, IGameCallBack<String> callBack) {
        mActivity = activity;
        SDKInitManager.getInstance().initSDK(activity, isOversea, callBack);
    }

    @Override
    public void doLogin(Activity activity, String extra, IGameCallBack<LoginResult> callBack) {
        if (activity == null) {
            callBack.onFailure(-1, "activity is null");
        }
    }

    @Override
    public void autoLogin(Activity activity, IGameCallBack<LoginResult> callBack) {
        // The login callback is registered with LoginManager before the token login starts. The
        // saved account's id, token, name and login type are then replayed to LoginHelper.
        LoginManager.getInstance().setLoginCallBack(callBack);
        AccountBean accountBean = AccountHelper.initAccount(activity);
        LoginHelper.loginByToken(activity, accountBean.mUserId, accountBean.mUserToken, accountBean.mUserName, accountBean.mLoginType);//自动登陆
    }

    @Override
    public int getLastLoginType(Activity activity) {
        AccountBean accountBean = AccountHelper.initAccount(activity);
        // Returns -1 in place of a login type when no saved account is found.
        if (accountBean != null) {
            return accountBean.mLoginType;
        }
        return -1;
    }

    @Override
    public void doLogout(Activity activity) {
        LoginManager.getInstance().onLogout(activity, 2);
    }

    @Override
    public void showUserCenter(Activity activity) {
        // A null activity returns silently, and no caller is notified.
        if (activity == null) {
            return;
        }
        GameCenterManager.getInstance().showUserCenter(activity);
    }

    @Override
    public void gotoUserAgree(Activity activity) {
        // This method and the page-opening methods below do nothing for a null activity and report
        // nothing back.
        if (activity != null) {
            GameCenterManager.getInstance().showUserAgree(activity);
        }
    }

    @Override
    public void gotoUserPrivacy(Activity activity) {
        if (activity != null) {
            GameCenterManager.getInstance().showUserPrivacy(activity);
        }
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        if (activity != null) {
            GameCenterManager.getInstance().showCustomerService(activity);
        }
    }

    @Override
    public void gotoBindEmailPage(Activity activity, ApiSDKManager.BindQueryListener bindQueryListener) {
        if (activity != null) {
            GameCenterManager.getInstance().showEmailBind(activity, bindQueryListener);
        }
    }

    @Override
    public void bindMsgQuery(Activity activity, ApiSDKManager.BindQueryListener bindQueryListener) {
        if (activity != null) {
            ApiSDKManager.getInstance().bindMsgQuery(activity, bindQueryListener);
        }
    }

    @Override
    public void gotoWebManagerCenter(Activity activity, String addressUrl) {
        if (activity != null) {
            GameCenterManager.getInstance().gotoWebManagerCenter(activity, addressUrl);
        }
    }

    @Override
    public void launchLiveMessage(Activity activity, GameCenterManager.LiveCallBack onLive) {
        // There is no null check here: the activity goes straight to GameCenterManager, which uses
        // it for the network request and to start the live page.
        GameCenterManager.getInstance().gotoLiveInOutWeb(activity, onLive);
    }

    @Override
    public void doExitGame(Activity activity) {
        if (activity == null) {
            return;
        }
        // Login state is cleared before the task is closed. finishAffinity closes this activity
        // and the activities below it in the task that share its affinity. System.exit then ends
        // the process, so nothing placed after it would run.
        Global.clearLoginState();
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public String getChannelSortId(Context context) {
        // A null context yields an empty string without calling AssetsUtils.
        if (context == null) {
            return "";
        }
        return AssetsUtils.getChannelSortId(context);
    }

    @Override
    public void submitExtraData(Context context, String eventId, HashMap<String, Object> params) {
        CommonUtils.doPoint(context, eventId, params);
    }

    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean payParams, PayManager.PayCallBackListener payCallBackListener) {
        // A null activity returns without calling payCallBackListener, so the caller gets no
        // result for that attempt.
        if (activity == null) {
            return;
        }
        PayManager.getInstance().doPay(activity, payParams, payCallBackListener);
    }

    @Override
    public void doCenterPay(Activity activity, PayParams.CenterPreOrderParamBean payParams, PayManager.PayCallBackListener payCallBackListener) {
        if (activity == null) {
            return;
        }
        // The pre-order is sent with an empty header string. Its result reaches
        // payCallBackListener through startCenterBilling and, on success, through
        // PayManager.doPay.
        PayManager.getInstance().startCenterBilling(activity, "", payParams, payCallBackListener);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> callBack) {
        LoginManager.getInstance().setLogoutCallBack(context, callBack);
    }

    @Override
    public void getGoogleFeepointInfo(Activity activity, List<Integer> feePoints, IFeeInfoCallBack callBack) {
        GooglePayHelper.queryFeeInfo(activity, feePoints, callBack);
    }


    /**
     * The application and activity lifecycle hooks from here to onActivityResult have empty
     * bodies, so forwarding lifecycle events to this manager has no effect.
     */
    @Override
    public void appAttachBaseContext(Application application) {

    }

    @Override
    public void appOnCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public static int getVipLevelFromExt(String extParam) {
        // Returns the "vipLevel" field of a JSON string, or 0. For example, {"vipLevel":5} gives
        // 5, and {"vipLevel":"7"} gives 7 because optInt coerces numeric strings. {} gives 0
        // because optInt falls back to 0 for a missing key. Text that is not a JSON object throws
        // JSONException, which is printed and also leaves 0.
        int vipLevel = 0;

        try {
            JSONObject jsonObject = new JSONObject(extParam);
            vipLevel = jsonObject.optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vipLevel;
    }
}
