/*
 * Implements the GameSdkApi contract by checking SDK state and delegating to the login, payment,
 * game-center, timer and network helpers. doInit stores the host Activity in mActivity and starts
 * SDK and login setup; many other entry points first test Global.isInitSuccess and, when it is
 * false, only log an error and return without calling the given callback. Login chooses a history
 * login when saved history accounts exist, otherwise a provider picked by the loginType string,
 * with tourist login as the fallback. Global fields act as shared state: the tourist flow writes
 * Global.isNeedNewTourist, which getLastLoginType reads later, and doExitGame clears the init flag
 * before ending the process.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import app.api.ApiClient;
import sdk.platform.core.pay.GooglePayHelper;
import sdk.platform.core.pay.huawei.HuaweiPayChannel;
import sdk.platform.core.pay.huawei.HuaweiPayManager;
import sdk.account.core.login.GameDurationTimer;
import sdk.account.core.login.LoginHelper;
import game.sdk.core.ui.dialog.AutoLoginDialog;
import game.sdk.core.api.GameSdkApi;
import game.sdk.core.api.login.LoginCallbackWrapper;
import game.sdk.core.api.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏调用SDK入口类
 */
public class ApiSDKManager implements GameSdkApi {


    /**
     * Host Activity stored by doInit; it stays null until then, and both the login callback
     * wrapper and the auto-login dialog are built on it rather than on the Activity passed to
     * those calls.
     */
    public Activity mActivity;

    public ApiSDKManager() {
    }

    /**
     * Holder class: the instance is created when getInstance first touches this class, and the JVM
     * makes that class initialization thread-safe without explicit locking.
     */
    public static class InstanceHolder {
        public static ApiSDKManager instance = new ApiSDKManager();
    }

    public static ApiSDKManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 登录
     *
     * @param activity 上下文对象，在Android App中，始终为当前Activity
     * @param loginType   登录方式 可用值 GOOGLE、FACEBOOK、HUAWEI、CUSTOMER，其他为游客登录
     * @param loginCallBackIGameCallBack 登录结果回调
     */
    @Override
    public void doLogin(Activity activity, String loginType, IGameCallBack<LoginResult> loginCallBackIGameCallBack) {
        // The game-facing entry never switches account, so whenever history accounts exist they
        // take priority over the requested loginType.
        doLogin(activity, loginType, false, loginCallBackIGameCallBack);
    }

    /**
     * @param isSwitchAccount 为 true 时不使用历史账号登录
     */
    public void doLogin(Activity activity, String loginType, boolean isSwitchAccount, IGameCallBack<LoginResult> loginCallBackIGameCallBack) {
        // Before init nothing is called back, so the caller's callback simply never fires.
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        // A null callback also ends the call silently, since the login result would have nowhere
        // to go.
        if (loginCallBackIGameCallBack == null) {
            return;
        }
        // Registered before any login path starts so whichever path below completes reports to the
        // game through this wrapper.
        LoginManager.getInstance().setLoginCallBack(new LoginCallbackWrapper(mActivity, loginCallBackIGameCallBack));
        ArrayList<HistoryBean> historyAccount = HistoryAccouthelper.getInstance(activity).getHistoryAccount();
        // Example: with two saved history accounts and isSwitchAccount false, loginByHistory runs
        // and loginType is ignored; passing isSwitchAccount true skips history and uses loginType.
        if (historyAccount != null && historyAccount.size() > 0 && !isSwitchAccount) {
            LoginManager.getInstance().loginByHistory(activity);
            CommonUtils.sdkLoginStartV2(activity, "history");
            return;
        }

        // String comparisons are exact and case-sensitive, so "google" in lower case does not
        // match here and falls through to the tourist branch.
        if ("GOOGLE".equals(loginType)) {
            LoginManager.getInstance().loginByGoogle(activity);
            CommonUtils.sdkLoginStartV2(activity, "google");
        } else if ("FACEBOOK".equals(loginType)) {
            LoginManager.getInstance().loginByFacebook(activity);
            CommonUtils.sdkLoginStartV2(activity, "facebook");
        } else if ("HUAWEI".equals(loginType)) {
            LoginManager.getInstance().loginByHuawei(activity);
            CommonUtils.sdkLoginStartV2(activity, "huawei");
        } else if ("CUSTOMER".equals(loginType)) {
            LoginManager.getInstance().loginByAccount(activity);
            CommonUtils.sdkLoginStartV2(activity, "account");
        } else {
            // Tourist branch: a stored flag decides between showing the login view and logging in
            // directly as a tourist.
            boolean needNewTourist = SharedPreferencesUtils.getBooleanValueFormXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL");
            // Kept in Global so that getLastLoginType returns -2 while this flag is set.
            Global.isNeedNewTourist = needNewTourist;
            LogUtils.i("TouristLogin === > " + Global.isNeedNewTourist);
            if (needNewTourist) {
                LoginManager.getInstance().openLoginView(activity);
            } else {
                // Reuses the id of the last tourist account when one is saved; with no saved
                // tourist, an empty id is passed instead.
                AccountBean lastTourist = AccountHelper.getLastTourist(activity, LoginType.TOURIST_LOGIN_TYPE);
                if (lastTourist != null) {
                    LoginHelper.loginAsTourist(activity, String.valueOf(lastTourist.mUserId));
                } else {
                    LoginHelper.loginAsTourist(activity, "");
                }
            }
            // Reported as a guest start in both tourist cases, including when only the login view
            // is opened.
            CommonUtils.sdkLoginStartV2(activity, "guest");
        }
    }


    /**
     * 登录记录---自动登录
     *
     * @param activity 上下文
     * @param back     回调
     */
    @Override
    public void autoLogin(final Activity activity, final IGameCallBack<LoginResult> back) {
        // With no saved account the failure callback fires at once with -1 and no dialog is shown.
        AccountBean accountBean = AccountHelper.initAccount(activity);
        if (accountBean == null) {
            back.onFailure(-1, "Last Login Account is null");
            return;
        }

        LogUtils.d("Auto Login accountBean : " + accountBean.mUserId);
        // Auto-login also needs Global.isAutoLogin; when it is off the callback fails with -1 as
        // well, so callers can tell the two cases apart only by the message.
        if (Global.isAutoLogin) {
            LogUtils.d("Auto Login Global.isAutoLogin : " + Global.isAutoLogin);
            // The dialog's success and failure are forwarded to the caller unchanged; no init
            // check runs on this path.
            new AutoLoginDialog(mActivity, accountBean, new AutoLoginDialog.LoginCallback() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    back.onSuccess(loginResult);
                }

                @Override
                public void onFailure(int code, String msg) {
                    back.onFailure(code, msg);
                }
            }).show();
        } else {
            back.onFailure(-1, "auto login closed");
        }
    }

    /**
     * 设置账号登出监听回调
     *
     * @param context  上下文
     * @param logoutCallBackIGameCallBack 登出结果回调
     */
    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> logoutCallBackIGameCallBack) {
        LoginManager.getInstance().setLogoutCallBack(context, logoutCallBackIGameCallBack);
    }


    @Override
    public void showUserCenter(Activity activity) {
        // Unlike gotoBindEmailPage, the user center requires init to have succeeded.
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        if (activity == null) {
            return;
        }

        GameCenterManager.getInstance().showUserCenter(activity);

    }

    @Override
    public void gotoBindEmailPage(final Activity activity, final BindQueryListener bindListener) {
        // No init check here; a null activity is ignored and bindListener is then never called.
        if (activity != null) {
            GameCenterManager.getInstance().showEmailBind(activity, bindListener);
        }
    }

    /**
     * 退出登录，切换账号使用
     */
    @Override
    public void doLogout(final Activity activity) {
        // The logout is reported before LoginManager handles it.
        CommonUtils.sdkLogoutV2(activity);
        // The logout itself is passed to LoginManager, which reports completion to the listener
        // registered through userLogoutStateListener.
        LoginManager.getInstance().onLogout(activity, 2);
    }

    /**
     * 退出游戏
     *
     * @param activity 上下文
     */
    @Override
    public void doExitGame(Activity activity) {
        if (activity == null) {
            return;
        }
        // The login state is cleared first, before the saved account data is touched.
        Global.clearLoginState();
        // 游客账号（类型 8）的账号信息保留
        if (LoginType.TOURIST_LOGIN_TYPE != getLastLoginType(activity)) {
            // For any non-tourist last login type, the saved account data for the current user id
            // is deleted, so no auto-login is offered on the next launch.
            AccountHelper.deleteAccountMsg(activity, String.valueOf(Global.USER_ID));
        }
        // Cleared so that any call reaching the init guards before the process ends is rejected.
        Global.isInitSuccess = false;
        // finishAffinity closes this task's Activities and System.exit then ends the process, so
        // nothing after this point runs.
        activity.finishAffinity();
        System.exit(0);
    }


    public void doSwitchAccount(final Activity activity) {
    }

    /**
     * 调用 SDK 进行支付
     *
     * @param activity         上下文
     * @param preOrderBean     充值请求参数
     * @param callBackListener 支付结果回调
     */
    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean preOrderBean, PayManager.PayCallBackListener callBackListener) {
        // Before init the payment is dropped without calling callBackListener.
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity == null) {
            return;
        }
        PayManager.getInstance().doPay(activity, preOrderBean, callBackListener);
    }

    /**
     * 调用 支付中心 SDK 进行支付
     *
     * @param activity                上下文
     * @param centerPreOrderParamBean 充值请求参数
     */
    @Override
    public void doCenterPay(Activity activity, PayParams.CenterPreOrderParamBean centerPreOrderParamBean, PayManager.PayCallBackListener callBackListener) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity == null) {
            return;
        }
        // Routed to the center billing flow of PayManager, while doPay uses its plain doPay flow.
        PayManager.getInstance().startCenterBilling(activity, "", centerPreOrderParamBean, callBackListener);
    }

    /**
     * 查询账号的绑定列表
     *
     * @param bindListener 查询结果回调
     */
    @Override
    public void bindMsgQuery(Activity activity, BindQueryListener bindListener) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        // Asynchronous request; bindListener receives a set of bound account types or null, never
        // a return value.
        ApiClient.getInstance().requestBindList(activity, new GsonCallback<ResultBean<Object>>() {
            @Override
            public void onFailure(ResultBean<Object> bean) {
                // A failed request reports null.
                bindListener.bindMsg(null);
            }

            @Override
            public void onFinish(ResultBean<Object> bean) {
                // Only code 200 is parsed; data is turned into a string and read as a JSON array
                // of objects.
                if (bean.getCode() == 200) {
                    String objects = String.valueOf(bean.getData());
                    Set<String> thirdLoginSet = new HashSet<>();
                    try {
                        JSONArray jsonArray = new JSONArray(objects);
                        // Example:
                        // [{"accountTypeEnum":"GOOGLE","bind":true},{"accountTypeEnum":"FACEBOOK","bind":false}]
                        // yields the set {"GOOGLE"}; repeated types collapse into one entry.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String accountType = object.optString("accountTypeEnum");
                            // optBoolean gives false when "bind" is missing, so such entries are
                            // left out of the set.
                            Boolean isBind = object.optBoolean("bind");

                            if (isBind) {
                                thirdLoginSet.add(accountType);
                            }
                        }
                        // An empty array still calls back, with an empty set rather than null.
                        bindListener.bindMsg(thirdLoginSet);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than 200 reports null, and a null listener is skipped.
                    if (bindListener == null) {
                        return;
                    }
                    bindListener.bindMsg(null);
                }
            }
        });
    }

    @Override
    public void submitExtraData(Context context, String eventId, HashMap<String, Object> infoHash) {
        // The event is handed straight to CommonUtils.doPoint with no init check.
        CommonUtils.doPoint(context, eventId, infoHash);

    }

    /**
     * 去用户协议页面
     *
     * @param activity 上下文
     */
    @Override
    public void gotoUserAgree(Activity activity) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }

        // After init, a null activity is ignored without opening anything; the same applies to the
        // privacy, customer service and web pages below.
        if (activity != null) {
            GameCenterManager.getInstance().showUserAgree(activity);
        }
    }

    /**
     * 打开用户隐私页面
     *
     * @param activity 上下文
     */
    @Override
    public void gotoUserPrivacy(Activity activity) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showUserPrivacy(activity);
        }
    }

    /**
     * 打开客服中心
     *
     * @param activity 上下文
     */
    @Override
    public void gotoCustomerService(Activity activity) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            GameCenterManager.getInstance().showCustomerService(activity);
        }
    }

    @Override
    public void gotoWebManagerCenter(final Activity activity, final String url) {
        if (!Global.isInitSuccess) {
            LogUtils.e("请先初始化");
            return;
        }
        if (activity != null) {
            // The url is passed on as given.
            GameCenterManager.getInstance().gotoWebManagerCenter(activity, url);
        }
    }

    private void openDebugPanel(Activity activity) {
        if (ConstantUtils.isDebugPanel) {
            activity.startActivity(new Intent(activity, DebugPanelActivity.class));
        } else {
            ToastUtils.showLong(activity, "function is Invalid");
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Resumes the play-duration timer whenever the host Activity comes to the foreground.
        GameDurationTimer.getInstance(activity).resumeTimer();
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // Stops the timer each time the host Activity is no longer visible; onResume restarts it.
        GameDurationTimer.getInstance(activity).stop();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the Activity reference kept by SDKInitManager.
        SDKInitManager.getInstance().clearActivity();
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * activity onActivityResult 回调
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        响应数据
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("SDK", "Container Activity onActivityResult code = " + requestCode);
        // Every result goes to LoginManager first, whatever its request code.
        LoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        // Huawei payment sees the result only while the current pay type is the Huawei channel.
        if (HuaweiPayChannel.CHANNEL_ID == Global.CURRENTPAYTYPE)
            HuaweiPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void appOnCreate(Application app) {

    }

    @Override
    public void appAttachBaseContext(Application app) {

    }

    /**
     * 初始化 SDK
     *
     * @param activity 上下文
     * @param isDebug  是否调试模式
     * @param back     设置回调
     */
    @Override
    public void doInit(Activity activity, boolean isDebug, IGameCallBack<String> back) {
        // Stored before SDK init so later logins and dialogs attach to this Activity.
        // LoginManager is initialised after the SDK.
        this.mActivity = activity;
        SDKInitManager.getInstance().initSDK(mActivity, isDebug, back);
        LoginManager.getInstance().initLoginInterfaces(activity);
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    @Override
    public String getChannelSortId(Context context) {
        // A null context yields an empty channel id instead of an exception.
        if (context == null) return "";
        return AssetsUtils.getChannelSortId(context);
    }

    /**
     * 获得当前最近一次的登录方式
     *
     * @param activity 上下文
     * @return 登录类型；需要新游客时返回 -2，无账号时返回 -1
     */
    @Override
    public int getLastLoginType(Activity activity) {
        // The saved account is read first, but the new-tourist flag below takes precedence over
        // it.
        AccountBean accountBean = AccountHelper.initAccount(activity);
        // Example: with the flag set by a tourist login, -2 is returned even when an account with
        // login type 8 is saved; with the flag clear and no account, -1.
        if (Global.isNeedNewTourist) {
            return -2;
        }
        if (accountBean != null) {
            return accountBean.mLoginType;
        } else {
            return -1;
        }
    }

    @Override
    public void getGoogleFeepointInfo(Activity activity, List<Integer> feepointIds, IFeeInfoCallBack iFeeInfoCallBack) {
        // Fee information is queried through the Google pay helper and delivered through
        // iFeeInfoCallBack.
        GooglePayHelper.queryFeeInfo(activity, feepointIds, iFeeInfoCallBack);
    }

    /**
     * 获得活动页面状态改变的回调
     */
    public interface WebPageStateListener {

        /**
         * 活动页面关闭的回调
         */
        void webClosed();
    }

    /**
     * 查询账号的绑定列表的回调
     */
    public interface BindQueryListener {
        void bindMsg(Set<String> boundTypes);
    }


    /**
     * Null until setWebPageStateListener is called.
     */
    public WebPageStateListener webPageStateListener;

    /**
     * 获取 活动页面状态改变的回调
     *
     * @return 回调接口
     */
    public WebPageStateListener getWebPageStateListener() {
        return webPageStateListener;
    }

    /**
     * 设置 活动页面状态改变的监听
     */
    public void setWebPageStateListener(WebPageStateListener webPageStateListener) {
        this.webPageStateListener = webPageStateListener;
    }

    public Activity getApiActivity() {
        // Null until doInit has stored an Activity.
        if (mActivity == null) return null;
        return mActivity;
    }

    /**
     * Reads vipLevel from an ext JSON string; for example {"vipLevel":3} gives 3, while a missing
     * key or unparsable text gives 0.
     */
    public static int getVipLevelFromExt(String ext) {
        JSONObject object = null;
        int vipLevel = 0;
        try {
            object = new JSONObject(ext);
            vipLevel = object.optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipLevel;
    }

    @Override
    public void launchLiveMessage(Activity context, GameCenterManager.LiveCallBack liveCallBack) {
        // Forwarded to GameCenterManager with no init check.
        GameCenterManager.getInstance().gotoLiveInOutWeb(context, liveCallBack);
    }


}
