/*
 * Runs the SDK startup handshake. initSDK stores the activity, its application context, the debug
 * flag and the callback, then init sets up the device, analytics and captcha helpers, checks the
 * network and posts the device identifiers from buildSdkInitBean to the init endpoint. On a reply,
 * onFinish copies the UI, login-method, pay, captcha and debug-panel settings into Global and
 * other static state, then reports through the shared callback. Failures clear isInitRunning and
 * report code -1. retryInit reruns init with the stored flag and callback, and clearActivity nulls
 * the stored references so that init does nothing until initSDK is called again.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.BuildConfig;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.request.SDKInitBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.pay.billing.Feepoint;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Config;

import app.api.ApiClient;
import sdk.account.core.login.ActivationReporter;
import sdk.account.core.login.LoginHelper;
import sdk.platform.core.pay.billing.GooglePayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用SDK提供的init()方法
 *
 */
public class SDKInitManager {


    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_GRAY_VERSION = "grayversion";
    /**
     * Used as the preferences name when onFinish saves a non-empty device id from the server under
     * the "deviceId" key.
     */
    public static final String SP_DEVICE_IDS = "edfdeviceids";

    /**
     * Cleared on each failure path in init and its response callback.
     */
    public static boolean isInitRunning = false;
    /**
     * Set by setMainLoginType from the server's main login method; it keeps its previous value for
     * an unrecognised method.
     */
    public static int mainLoginType;
    public static boolean debug;
    /**
     * Holds the enabled login ways filtered by LoginHelper; it keeps its previous value when the
     * server sends an empty method list.
     */
    public static String[] loginArrays;


    public Context appContext;
    public Activity currentActivity;
    /**
     * Used only as a presence marker: init needs it non-null, and setActivity replaces
     * currentActivity only while it is set.
     */
    public Activity rootActivity;

    /**
     * Static together with debug so that retryInit can replay init with the values given to the
     * last initSDK call.
     */
    public static IGameCallBack<String> callback;

    public SDKInitManager() {

    }

    /**
     * Holder's field is created when Holder is first used, so the shared instance exists from the
     * first call onward; the public constructor still allows other instances.
     */
    public static SDKInitManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final SDKInitManager INSTANCE = new SDKInitManager();
    }

    /**
     * 初始化SDK，结果通过回调返回
     *
     *
     */
    private void init(final boolean debug, final IGameCallBack<String> callback) {

        // Returns without calling the callback, for example before initSDK or after clearActivity.
        if (currentActivity == null || rootActivity == null || appContext == null) {
            return;
        }

        // Runs first so that later reads of DebugHelper, such as the isDebugOn call in
        // setUiConfig, see this call's flag.
        DebugHelper.getInstance().setDebugValues(debug);

        Global.APP_PACKAGE_NAME = appContext.getPackageName();
        DeviceUtils.init(currentActivity);
        Point.init(appContext, Config.TYPE_OVERSEA, true, BuildConfig.sdkVersion, BuildConfig.sdkBuildNo);

        // Registered again on every init; a result code of 3 from the limiting manager reruns this
        // whole method through retryInit.
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int code) {
                if (3 == code) {
                    retryInit();
                }
            }
        });

        // 判断当前网络是否可用
        if (!AndroidSystemUtils.isNetworkConnected(currentActivity)) {
            // When offline, only the tips view is shown and the callback is not invoked; init runs
            // again only if the limiting manager later reports code 3.
            CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, getActivity().getString(R.string.network_disconnect_tips), 2, true);
            return;
        }

        // The body is the JSON of buildSdkInitBean, which returns null when collecting device info
        // throws.
        ApiClient.getInstance().postAuthorized(currentActivity, "/login/user/init?", new Gson().toJson(buildSdkInitBean(currentActivity)), new GsonCallback<ResultBean<SdkInitReposeBean>>() {
            @Override
            public void onFailure(ResultBean<SdkInitReposeBean> result) {
                isInitRunning = false;
                // A null failure result (an unreadable reply) is reported without the limiting
                // view.
                if (result == null) {
                    callback.onFailure(-1, "SDK INIT FAILURE");
                    return;
                }
                // For a failure with, say, code 500, the view shows "(500)" and the callback gets
                // "ServerCode : 500 : ServerMsg : " followed by the server message.
                CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "(" + result.getCode() + ")", 2, true);
                callback.onFailure(-1, "ServerCode : " + result.getCode() + " : ServerMsg : " + result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<SdkInitReposeBean> result) {
                try {
                    // Activation and isInitSuccess happen before the required sections are
                    // checked; each failure below clears isInitSuccess again.
                    CommonUtils.sdkActivateV2(currentActivity);
                    Global.isInitSuccess = true;

                    final SdkInitReposeBean data = result.getData();
                    String deviceId = data.getDeviceId();

                    SdkInitReposeBean.UiConfigBean uiConfig = data.getUiConfig();
                    SdkInitReposeBean.LoginMethodConfigBean loginMethodConfig = data.getLoginMethodConfig();
                    SdkInitReposeBean.RealNameConfigBean realNameConfig = data.getRealNameConfig();
                    SdkInitReposeBean.ThirdPartySdkConfigBean thirdPartySdkConfig = data.getThirdPartySdkConfig();
                    SdkInitReposeBean.ServerEnvironmentConfigBean serverEnvironmentConfigBean = data.getServerEnvironmentConfigBean();
                    SdkInitReposeBean.PayConfig payConfig = data.getPayConfig();
                    // Reads the login-method section before the null check below, so a missing
                    // login-method section ends in the catch block, not in the check.
                    Global.isShowForgetPsd = data.getLoginMethodConfig().isOpenRetrievePassword();
                    // Only these four sections are required; a missing pay config or
                    // server-environment config is tolerated further down.
                    if (uiConfig == null || loginMethodConfig == null || realNameConfig == null || thirdPartySdkConfig == null) {
                        isInitRunning = false;
                        Global.isInitSuccess = false;
                        callback.onFailure(-1, "SDK INIT FAILURE");
                        return;
                    }
                    // An empty device id leaves any previously stored id in preferences untouched.
                    if (!TextUtils.isEmpty(deviceId)) {
                        SharedPreferencesUtils.saveValueToXML(appContext,SP_DEVICE_IDS,"deviceId",deviceId);
                    }
                    setUiConfig(uiConfig);
                    Global.reportingInterval = realNameConfig.getReportingInterval();
                    setLoginMethodConfig(loginMethodConfig);
                    // May start an asynchronous redeem-code request; success is reported below
                    // without waiting for it, so GOOGLE_FEEPOINT_LIST can be filled after
                    // onSuccess.
                    setPayConfig(payConfig);
                    CaptchaLimitingManager.getInstance().setCaptchaAppId(thirdPartySdkConfig.getCaptchaAppId());

                    if (serverEnvironmentConfigBean != null) {
                        ConstantUtils.isDebugPanel = serverEnvironmentConfigBean.isOpenDebugPanel();
                    }
                    callback.onSuccess("SDK INIT SUCCESS");
                    DialogManager.getInstance().finishAllDialog();

                    // new Handler() binds to the Looper of the thread running this callback, so
                    // that thread must have one.
                    ActivationReporter.getInstance(currentActivity).startReport(new Handler());

                } catch (Exception e) {
                    isInitRunning = false;
                    Global.isInitSuccess = false;
                    Log.e("SDK","init data Exception="+e);
                    callback.onFailure(-1, "SDK INIT FAILURE");
                    CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "(" + result.getCode() + ")", 2, true);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 参数配置
     *
     *
     */
    private void setLoginMethodConfig(SdkInitReposeBean.LoginMethodConfigBean loginMethodConfig) {

        // Each credential below overwrites its Global value only when non-empty, so a blank server
        // field keeps whatever Global already held.
        if (loginMethodConfig == null) {
            return;
        }
        Global.SHOWCUSTOM = loginMethodConfig.isCustomerOpen();
        setMainLoginType(loginMethodConfig.getMainLoginMethod());
        String loginMethods = loginMethodConfig.getLoginMethods();
        if (!TextUtils.isEmpty(loginMethods)) {
            /**返回所有开启的登录方式**/
            loginArrays = LoginHelper.filterLoginWays(currentActivity, loginMethods);
        }
        SdkInitReposeBean.LoginMethodConfigBean.WechatConfigBean wechatConfigBean = loginMethodConfig.getWechatConfig();
        if (wechatConfigBean != null) {
            String appId = wechatConfigBean.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                Global.WECHAT_APPID = appId;
            }
            String appSecret = wechatConfigBean.getAppSecret();
            if (!TextUtils.isEmpty(appSecret)) {
                Global.WEIXIN_SECRET = appSecret;
            }
        }

        SdkInitReposeBean.LoginMethodConfigBean.QqConfigBean qqConfigBean = loginMethodConfig.getQqConfig();
        if (qqConfigBean != null) {
            String appId = qqConfigBean.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                Global.QQ_APPID = appId;
            }
        }
        SdkInitReposeBean.LoginMethodConfigBean.OneKeyConfigBean oneKeyConfig = loginMethodConfig.getOneKeyConfig();
        String oneKeySecret;
        if (oneKeyConfig != null) {
            oneKeySecret = oneKeyConfig.getSecret();
            if (!TextUtils.isEmpty(oneKeySecret)) {
                Global.ONE_KEY_SECRET = oneKeySecret;
            }
        }
    }

    /**
     * 设置主登录方式
     *
     *
     */
    private void setMainLoginType(String loginMethod) {

        // An empty method falls back to one-key login without touching the back-login visibility
        // flags.
        if (TextUtils.isEmpty(loginMethod)) {
            mainLoginType = LoginType.ONE_KEY_MOBILE_LOGIN_TYPE;
            return;
        }

        // An unrecognised value such as "GOOGLE" matches no branch, so mainLoginType and both
        // flags keep their previous values (0 for the int before any assignment).
        if ("ONE_KEY".equals(loginMethod)) {
            mainLoginType = LoginType.ONE_KEY_MOBILE_LOGIN_TYPE;
            // Only ONE_KEY hides both back-login entries; the other three methods hide only the
            // other-back-login one.
            Global.isShowBackLogin = false;
            Global.isShowOtherBackLogin = false;
        } else if ("MOBILE".equals(loginMethod)) {
            mainLoginType = LoginType.MOBILE_CODE_LOGIN_TYPE;
            Global.isShowOtherBackLogin = false;
        } else if ("CUSTOMER".equals(loginMethod)) {
            mainLoginType = LoginType.ACCOUNT_PSD_LOGIN_TYPE;
            Global.isShowOtherBackLogin = false;
        } else if ("EMAIL".equals(loginMethod)) {
            mainLoginType = LoginType.EMAIL_PSD_LOGIN_TYPE;
            Global.isShowOtherBackLogin = false;
        }

    }

    /**
     * 付款配置
     *
     *
     */
    private void setPayConfig(SdkInitReposeBean.PayConfig payConfig) {
        // A null config leaves isGoogleOoapOpen at its previous value; a false flag is stored and
        // skips the redeem-code request.
        if (payConfig == null) {
            return;
        }
        Global.isGoogleOoapOpen = payConfig.isOpenRedeemCode();
        if (!Global.isGoogleOoapOpen) {
            return;
        }
        ApiClient.getInstance().requestRedeemCodes(currentActivity, GooglePayChannel.CHANNEL_ID, new GsonCallback<ResultBean<Object>>() {
            @Override
            public void onFailure(ResultBean<Object> result) {
                if (result == null) {
                    return;
                }
                LogUtils.i(result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<Object> result) {
                if (result == null) {
                    return;
                }
                // Gson delivers the untyped data as a generic list whose items are maps, hence the
                // cast and the conversion of each item.
                ArrayList list = (ArrayList) result.getData();
                // A null or empty list keeps the previous GOOGLE_FEEPOINT_LIST; otherwise the list
                // is replaced as a whole.
                if (list != null && list.size() != 0) {
                    ArrayList<Feepoint> feepoints = new ArrayList<>();
                    for (Object o : list) {
                        // Each item is turned back into JSON and parsed again as a Feepoint.
                        Feepoint feepoint = new Gson().fromJson(new Gson().toJson(o), Feepoint.class);
                        feepoints.add(feepoint);
                    }
                    Global.GOOGLE_FEEPOINT_LIST = feepoints;
                }
            }
        });
    }

    /**
     * 初始化sdk所需数据
     *
     *

     */

    public static SDKInitBean buildSdkInitBean(Context context) {

        // Stays null if collecting device info throws; Gson then serialises the request body as
        // the JSON literal null.
        SDKInitBean sdkInitBean = null;
        Map<String, String> deviceInfos = new HashMap<>();
        try {
            // Any key the collector does not fill gives a null field, since Map.get returns null
            // for absent keys.
            deviceInfos = DeviceUtils.getDeviceMsg(context, deviceInfos);

            // The constructor arguments are positional, so this order has to match the SDKInitBean
            // constructor.
            sdkInitBean = new SDKInitBean(
                    deviceInfos.get("imsi")
                    , deviceInfos.get("oaid")
                    , deviceInfos.get("uuid")
                    , deviceInfos.get("imei")
                    , deviceInfos.get("androidId")
                    , deviceInfos.get("aaid")
                    , deviceInfos.get("idfa")
                    , deviceInfos.get("idfv")
                    , deviceInfos.get("userAgent")
                    , deviceInfos.get("adid"));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return sdkInitBean;
    }

    /**
     * 设置全局界面样式
     *
     *

     */
    private void setUiConfig(SdkInitReposeBean.UiConfigBean uiConfig) {
        if (uiConfig != null) {

            Global.isShowLogo = uiConfig.isShowLogo();
            Global.isShowBindMobile = uiConfig.isShowBindMobile();
            Global.clickAgreement = uiConfig.isClickAgreement();
            Global.isForceAgreementAlert = uiConfig.isForceAgreementAlert();
            Global.isShowAgreement = uiConfig.isShowAgreement();
            Global.userAgreementUrl = uiConfig.getUserAgreementUrl();
            Global.userPrivacyAgreementUrl = uiConfig.getPrivacyAgreementUrl();
            Global.userCenterUrl = uiConfig.getUserCenterUrl();
            Global.serviceUrl = uiConfig.getServiceUrl();
            Global.retrievePasswordUrl = uiConfig.getRetrievePasswordUrl();
            Global.LOGOTYPE = uiConfig.getLogoType();

            // Receives the debug flag set at the start of init together with the service URL from
            // this config.
            CaptchaLimitingManager.getInstance().setCommonParams(DebugHelper.getInstance().isDebugOn(),uiConfig.getServiceUrl());
        }
    }

    /**
     * Afterwards init returns early and setActivity ignores new activities until initSDK stores an
     * activity again.
     */
    public void clearActivity() {
        rootActivity = null;
        appContext = null;
        currentActivity = null;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String[] getLoginArrays() {
        return loginArrays;
    }

    /**
     * Reads the value setUiConfig stored in Global, not a field of this instance.
     */
    public int getLogoType() {
        return Global.LOGOTYPE;
    }

    /**
     * The same activity becomes both the current and the root activity; the static flag and
     * callback are overwritten, so later retries use these values.
     */
    public void initSDK(Activity activity, boolean useDebugMode, IGameCallBack<String> cb) {
        appContext = activity.getApplicationContext();
        currentActivity = activity;
        rootActivity = activity;

        debug = useDebugMode;
        callback = cb;
        init(useDebugMode, cb);
    }

    /**
     * Does nothing before the first initSDK; otherwise it reuses the stored debug flag and
     * callback with whatever currentActivity holds now.
     */
    public void retryInit() {
        if (callback == null) {
            return;
        }
        init(debug, callback);
    }

    /**
     * Ignored before initSDK or after clearActivity; rootActivity is never changed here, only the
     * activity used for later requests and views.
     */
    public void setActivity(Activity activity) {
        if (currentActivity != null && rootActivity != null) {
            currentActivity = activity;
        }
    }
}
