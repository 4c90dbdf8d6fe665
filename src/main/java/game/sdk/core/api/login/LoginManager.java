/*
 * Drives third-party and account login through interfaces obtained from CmgeCallTool, and turns
 * each provider's OAuth outcome into a LoginHelper call that either completes the SDK login or
 * reports failure. initLoginInterfaces fills the provider fields from an Activity's Application.
 * The loginByX methods then start a flow, and handleActivityResult routes returned Activity
 * results to the provider that owns the request code. The account and history flows first push a
 * JSON block of Global settings and device identifiers into their interface. Callbacks write the
 * privacy choice and user token into Global, and onLogout clears login state and notifies the
 * logout listener.
 */
package game.sdk.core.api.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.GUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.login.account.bean.HistoryBean;
import com.tormerel.jtlyanalyticsV2.Point;

import game.sdk.core.ui.dialog.TouristLoginPrompt;
import sdk.account.core.login.LoginHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of login state and the per-provider login interfaces. Every interface stays
 * null until initLoginInterfaces runs. Each loginByX reports a failure through LoginHelper instead
 * of throwing when its interface is missing.
 */
public class LoginManager {

    /**
     * Set through setLogoutCallBack and null until then. While it is null, onLogout still clears
     * state but notifies nobody.
     */
    public IGameCallBack<String> logoutCallBack;

    /**
     * Read by loginByView and handed by reflection to the login view. It is null until
     * setLoginCallBack is called.
     */
    public IGameCallBack<LoginResult> loginCallBack;

    /**
     * The instance is built when InstanceHolder is initialized, which happens no later than the
     * first getInstance call.
     */
    public static LoginManager getInstance() {
        return LoginManager.InstanceHolder.instance;
    }

    /**
     * The guards in each loginByX and the null checks in handleActivityResult treat a null
     * interface as unavailable.
     */
    public ILoginInterface facebookLogin;
    public ILoginInterface googleLogin;
    public ILoginInterface huaweiLogin;
    public ILoginInterface accountLogin;
    public ILoginInterface historyLogin;

    public ILoginInterface getHuaweiLogin() {
        return huaweiLogin;
    }

    public ILoginInterface getFacebookLogin() {
        return facebookLogin;
    }

    public ILoginInterface getGoogleLogin() {
        return googleLogin;
    }

    public ILoginInterface getHistoryLogin() {
        return historyLogin;
    }

    public ILoginInterface getAccountLogin() {
        return accountLogin;
    }

    public void submitData(Context context,String data) {

    }

    public void setLogoutCallBack(Context context, IGameCallBack<String> logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }


    public IGameCallBack<LoginResult> getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(IGameCallBack<LoginResult> loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * Each interface is created with the Activity's Application rather than the Activity itself.
     * activity must be non-null, and calling this again replaces all five fields.
     */
    public void initLoginInterfaces(Activity activity){
        facebookLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.FB_LOGIN_UTIL, null, activity.getApplication());
        googleLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.GS_LOGIN_UTIL, null, activity.getApplication());
        huaweiLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.HW_LOGIN_UTIL, null, activity.getApplication());
        accountLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL, null, activity.getApplication());
        historyLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.HISTORY_LOGIN_UTIL, null, activity.getApplication());

    }

    /**
     * Reaches the static loginByView(Activity, IGameCallBack) on com.torrevan.ApiViewManager by
     * reflection, so there is no compile-time dependency on that class. If the class or method is
     * absent, or the invoked method throws, only a stack trace is printed and no login callback
     * fires.
     */
    public static void loginByView(Activity activity){
        try {
            Class<?> viewClass = Class.forName("com.torrevan.ApiViewManager");
            Method loginByViewMethod = viewClass.getMethod("loginByView", Activity.class,IGameCallBack.class);
            loginByViewMethod.setAccessible(true);
            // The null target works only because the method is static. The shared loginCallBack is
            // passed even when it is still null.
            loginByViewMethod.invoke(null,activity,LoginManager.getInstance().getLoginCallBack());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }


    /**
     * On OAuth success, userId and accessToken go to LoginHelper.loginWithHuawei for the SDK-side
     * login. On failure, the error is reported by sdkLoginFailV2 under the tag huawei and then
     * forwarded to notifyLoginFailed.
     */
    public void loginByHuawei(Activity activity) {
        if (huaweiLogin == null) {
            // A missing interface fails at once with code -1, and the provider is never contacted.
            LoginHelper.notifyLoginFailed(activity,-1, "华为登录失败");
            return;
        }
        huaweiLogin.autoMaticallLogin(activity,new ILoginCallBack() {

            @Override
            public void OAuthFailed(int errorCode, String error) {
                CommonUtils.sdkLoginFailV2(activity, "huawei",String.valueOf(errorCode), error,null);
                LoginHelper.notifyLoginFailed(activity,errorCode,error);
            }

            @Override
            public void dataSubmit(String result) {
                LoginManager.this.submitData(activity,result);
            }

            @Override
            public void OAuthSuccess(Activity activity, String accessToken, String userId) {
                LoginHelper.loginWithHuawei(activity,userId,accessToken);
            }

            @Override
            public void privacyCheck(boolean isAgree) {
                // The provider's privacy-dialog result is stored globally, and loginByAccount and
                // loginByHistory later send it as isChecked.
                Global.clickAgreement = isAgree;
            }
        });
    }

    /**
     * Same structure as loginByHuawei, tagged facebook and finishing in
     * LoginHelper.loginWithFacebook.
     */
    public void loginByFacebook(Activity activity) {
        if (facebookLogin == null) {
            LoginHelper.notifyLoginFailed(activity,-1,"Facebook登录失败");
            return;
        }
        facebookLogin.autoMaticallLogin(activity,new ILoginCallBack() {
            @Override
            public void dataSubmit(String result) {
                LoginManager.this.submitData(activity,result);
            }

            @Override
            public void OAuthSuccess(Activity activity, String accessToken, String userId) {
                LoginHelper.loginWithFacebook(activity,userId,accessToken);
            }

            @Override
            public void OAuthFailed(int errorCode, String error) {
                CommonUtils.sdkLoginFailV2(activity, "facebook",String.valueOf(errorCode), error,null);
                LoginHelper.notifyLoginFailed(activity,errorCode,error);
            }

            @Override
            public void privacyCheck(boolean isAgree) {
                Global.clickAgreement = isAgree;
            }
        });
    }

    /**
     * Same structure again, tagged google and finishing in LoginHelper.loginWithGoogle.
     */
    public void loginByGoogle(Activity activity) {
        if (googleLogin == null) {
            LoginHelper.notifyLoginFailed(activity,-1,"Google登录失败");
            return;
        }
        googleLogin.autoMaticallLogin(activity,new ILoginCallBack() {
            @Override
            public void dataSubmit(String result) {
                LoginManager.this.submitData(activity,result);
            }

            @Override
            public void OAuthSuccess(Activity activity, String accessToken, String userId) {
                LoginHelper.loginWithGoogle(activity,accessToken,userId);
            }

            @Override
            public void OAuthFailed(int errorCode, String error) {
                CommonUtils.sdkLoginFailV2(activity, "google",String.valueOf(errorCode), error,null);
                LoginHelper.notifyLoginFailed(activity,errorCode,error);
            }

            @Override
            public void privacyCheck(boolean isAgree) {
                Global.clickAgreement = isAgree;
            }
        });
    }

    /**
     * Before the flow starts, the interface receives a JSON string holding display flags and
     * agreement and support links from Global, plus device and analytics identifiers from Point,
     * GUtils, SharedPreferencesUtils and DeviceUtils.
     */
    public void loginByAccount(Activity activity) {
        if (accountLogin == null) {
            LoginHelper.notifyLoginFailed(activity,-1,"账号登录失败");
            return;
        }
        // A JSONException from any put skips the remaining keys, but the partly filled object is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", Point.getLocalUUID(activity));
            jsonObject.put("logo", Global.isShowLogo);
            jsonObject.put("logoType", Global.LOGOTYPE);
            jsonObject.put("isCustomShow", Global.SHOWCUSTOM);
            jsonObject.put("customUrl", Global.serviceUrl);
            jsonObject.put("isChecked", Global.clickAgreement);
            jsonObject.put("isPrivacyShow", Global.isShowAgreement);
            jsonObject.put("serverUrl", Global.retrievePasswordUrl);
            jsonObject.put("userAgreeUrl", Global.userAgreementUrl);
            jsonObject.put("userPrivacyUrl", Global.userPrivacyAgreementUrl);
            jsonObject.put("retrievePasswordUrl", Global.retrievePasswordUrl);
            jsonObject.put("isShowForgetPsd", Global.isShowForgetPsd);
            jsonObject.put("isGrayVersion", ConstantUtils.isGrayVersion);
            jsonObject.put("isDebug", false);
            jsonObject.put("appsflyerId", Point.getAFId(activity));
            jsonObject.put("appInstanceId", Point.getGoogleAppInstanceId(activity));
            jsonObject.put("deviceModel", GUtils.getPhoneMod(activity));
            jsonObject.put("sessionId", Point.getSessionId(activity));
            jsonObject.put("version", "2.0.9");
            jsonObject.put("deviceId", SharedPreferencesUtils.getStringValueFormXML(activity, "edfdeviceids", "deviceId"));
            // Values are read key by key from the returned map. A key the map lacks yields null,
            // and JSONObject.put with null removes that key, so an absent identifier is left out
            // of the JSON.
            Map<String,String> temp = DeviceUtils.getDeviceMsg(activity, null);
            jsonObject.put("adid", temp.get("adid"));
            jsonObject.put("androidId", temp.get("androidId"));
            jsonObject.put("idfa", temp.get("idfa"));
            jsonObject.put("idfv", temp.get("idfv"));
            jsonObject.put("aaid", temp.get("aaid"));
            jsonObject.put("imei", temp.get("imei"));
            jsonObject.put("imsi", temp.get("imsi"));
            jsonObject.put("oaid", temp.get("oaid"));
            jsonObject.put("userAgent", temp.get("userAgent"));
            jsonObject.put("uuid", temp.get("uuid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before autoMaticallLogin so the interface already holds these parameters when the
        // flow begins.
        accountLogin.setCustomParams(jsonObject.toString());
        accountLogin.autoMaticallLogin(activity,new ILoginCallBack() {
            @Override
            public void dataSubmit(String result) {
                LoginManager.this.submitData(activity,result);
            }

            // Here the second argument is the user id and the third is JSON parsed into
            // AccountPsdLoginBean. Its token is stored in Global.USER_TOKEN before
            // saveLoginAccount records the account under ACCOUNT_PSD_LOGIN_TYPE.
            @Override
            public void OAuthSuccess(Activity activity, String userId, String result) {
                AccountPsdLoginBean bean = new Gson().fromJson(result, AccountPsdLoginBean.class);
                Global.USER_TOKEN = bean.getUserToken();
                LoginHelper.saveLoginAccount(userId, LoginType.ACCOUNT_PSD_LOGIN_TYPE, bean);
            }

            @Override
            public void OAuthFailed(int errorCode, String error){
                // Reported under the tag account with a null code string, while the numeric code
                // still reaches notifyLoginFailed.
                CommonUtils.sdkLoginFailV2(activity, "account",null, error,null);
                LoginHelper.notifyLoginFailed(activity,errorCode,error);
            }

            @Override
            public void privacyCheck(boolean isAgree) {
                Global.clickAgreement = isAgree;
            }
        });
    }

    public static class InstanceHolder{
        public static LoginManager instance = new LoginManager();
    }


    /**
     * Sends the same parameter JSON as loginByAccount. On success, the callback's extra JSON
     * becomes a HistoryBean, and its token, account and login type go to LoginHelper.loginByToken
     * together with the numeric user id.
     */
    public void loginByHistory(Activity activity) {
        if (historyLogin == null) {
            LoginHelper.notifyLoginFailed(activity,-1,"账号登录失败");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", Point.getLocalUUID(activity));
            jsonObject.put("logo", Global.isShowLogo);
            jsonObject.put("logoType", Global.LOGOTYPE);
            jsonObject.put("isCustomShow", Global.SHOWCUSTOM);
            jsonObject.put("customUrl", Global.serviceUrl);
            jsonObject.put("isChecked", Global.clickAgreement);
            jsonObject.put("isPrivacyShow", Global.isShowAgreement);
            jsonObject.put("serverUrl", Global.retrievePasswordUrl);
            jsonObject.put("userAgreeUrl", Global.userAgreementUrl);
            jsonObject.put("userPrivacyUrl", Global.userPrivacyAgreementUrl);
            jsonObject.put("retrievePasswordUrl", Global.retrievePasswordUrl);
            jsonObject.put("isShowForgetPsd", Global.isShowForgetPsd);
            jsonObject.put("isGrayVersion", ConstantUtils.isGrayVersion);
            jsonObject.put("isDebug", false);
            jsonObject.put("appsflyerId", Point.getAFId(activity));
            jsonObject.put("appInstanceId", Point.getGoogleAppInstanceId(activity));
            jsonObject.put("deviceModel", GUtils.getPhoneMod(activity));
            jsonObject.put("sessionId", Point.getSessionId(activity));
            jsonObject.put("version", "2.0.9");
            jsonObject.put("deviceId", SharedPreferencesUtils.getStringValueFormXML(activity, "edfdeviceids", "deviceId"));
            Map<String,String> temp = DeviceUtils.getDeviceMsg(activity, null);
            jsonObject.put("adid", temp.get("adid"));
            jsonObject.put("androidId", temp.get("androidId"));
            jsonObject.put("idfa", temp.get("idfa"));
            jsonObject.put("idfv", temp.get("idfv"));
            jsonObject.put("aaid", temp.get("aaid"));
            jsonObject.put("imei", temp.get("imei"));
            jsonObject.put("imsi", temp.get("imsi"));
            jsonObject.put("oaid", temp.get("oaid"));
            jsonObject.put("userAgent", temp.get("userAgent"));
            jsonObject.put("uuid", temp.get("uuid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        historyLogin.setCustomParams(jsonObject.toString());
        historyLogin.autoMaticallLogin(activity,new ILoginCallBack() {
            @Override
            public void dataSubmit(String result) {
                LoginManager.this.submitData(activity,result);
            }

            @Override
            public void OAuthSuccess(Activity activity, String userId, String extra) {
                HistoryBean bean = new Gson().fromJson(extra, HistoryBean.class);
                Global.USER_TOKEN = bean.getToken();
                // userId must be decimal text, for example "10086" parses to 10086L. Any other
                // text throws NumberFormatException out of this callback.
                LoginHelper.loginByToken(activity,Long.parseLong(userId),bean.getToken(),bean.getAccount(),bean.getLoginType());
            }

            @Override
            public void OAuthFailed(int errorCode, String error){
                // 999: fall back to the login view
                if (999 == errorCode) {
                    LoginManager.loginByView(activity);
                } else {
                    CommonUtils.sdkLoginFailV2(activity, "account",null, error,null);
                    LoginHelper.notifyLoginFailed(activity,errorCode,error);
                }

            }

            @Override
            public void privacyCheck(boolean isAgree) {
                Global.clickAgreement = isAgree;
            }
        });
    }

    /**
     * The prompt is constructed with a null second argument and no reference is kept, so whatever
     * its constructor does is the whole effect.
     */
    public void openLoginView(Activity activity) {
        new TouristLoginPrompt(activity,null);
    }

    /**
     * Hands the result to the first provider whose getRequestCode equals requestCode, checking
     * Facebook, then Google, then Huawei. The account and history interfaces never receive results
     * here, and an unmatched code is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLogin != null && facebookLogin.getRequestCode() == requestCode) {
            facebookLogin.setActivityResult(requestCode, resultCode, data);
        } else if (googleLogin != null && googleLogin.getRequestCode() == requestCode) {
            googleLogin.setActivityResult(requestCode, resultCode, data);
        } else if (huaweiLogin != null && huaweiLogin.getRequestCode() == requestCode) {
            huaweiLogin.setActivityResult(requestCode,resultCode, data);
        }
    }
    //注销
    public void onLogout(Activity activity, int state) {
        // state is echoed to the listener. A state of 2 also deletes the stored account for
        // Global.USER_ID unless the last login was tourist, and that id is read after
        // clearLoginState has run.
        if (activity == null) {
            return;
        }
        try {
            Global.isAutoLogin = false;
            Global.isNeedNewTourist = false;

            Global.clearLoginState();

            // The state-2 account deletion sits inside this check, so it is skipped when no
            // listener is set. For state 2 the payload looks like {"msg": <login_logout_success
            // text>, "state": 2}.
            if (logoutCallBack != null) {
                JSONObject data = new JSONObject()
                        .put("msg", GetResUtils.getString(activity, "login_logout_success"))
                        .put("state", state);
                if (2 == state && LoginType.TOURIST_LOGIN_TYPE != ApiSDKManager.getInstance().getLastLoginType(activity)) {
                    AccountHelper.deleteAccountMsg(activity, String.valueOf(Global.USER_ID));
                }
                logoutCallBack.onSuccess(data.toString());
            }
        } catch (Exception e) {
            if (logoutCallBack != null) {
                logoutCallBack.onFailure(-1, GetResUtils.getString(activity, "login_logout_fail"));
            }
        }
    }
}
