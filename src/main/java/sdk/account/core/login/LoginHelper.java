/*
 * Drives every login route for the SDK: token, third-party IDs, customer account and visitor. Each
 * route posts a JSON body through ApiClient. On success it writes a login-history row and calls
 * saveLoginAccount, which persists the account through AccountHelper. saveLoginAccount then calls
 * notifyLoginSuccess, which fills the static Global user fields, sends analytics and invokes
 * LoginManager's callback. Failures are reported through notifyLoginFailed, which drops code 999.
 * The class also sends the one-time activation report and holds small UI helpers for the login
 * screens.
 */
package sdk.account.core.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.api.ApiClient;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.login.account.bean.AccountLoginBean;
import com.torrevan.logic.login.bean.request.FaceBookLoginBean;
import com.torrevan.logic.login.bean.request.GoogleLoginBean;
import com.torrevan.logic.login.bean.request.HuaweiLoginBean;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.HistoryAccouthelper;
import game.sdk.core.api.login.LoginManager;

import java.sql.Timestamp;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.tormerel.jtlyanalyticsV2.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for each login route. Each route posts a JSON body. On success it records a
 * history entry and saves the account through saveLoginAccount, and failures go to
 * LoginHelper.notifyLoginFailed.
 */
public class LoginHelper {

    /**
     * Despite the name, true means an activation report has already succeeded; both this class and
     * ActivationReporter skip reporting while it is set.
     */
    public static final String FIRST_START_KEY = "EDF_FIRST_START_APP";
    public static final String AGREEMENT_FILE = "EDF_AGREEMENT_FILE";
    /**
     * 游客绑定邮箱状态的存储文件
     */
    public static final String TOURIST_BIND_STATE_FILE = "TOURIST_BIND_STATE_FILE";
    /**
     * 游客是否绑定邮箱
     */
    public static final String TOURIST_BIND_EMAIL = "TOURIST_BIND_EMAIL";

    /**
     * token登录
     */
    public static void loginByToken(Activity activity, long userId, String token, String userName, int loginType) {
        // The body is an empty MRequestBase; the token travels through postWithAuthHeader instead.
        String url = "/login/token/login?";
        MRequestBase loginBean = new MRequestBase();
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(loginBean);

        ApiClient.getInstance().postWithAuthHeader(activity, token, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                // The tourist flag is set before the account is saved, so it stays set even if
                // saveLoginAccount later returns early.
                if (LoginType.TOURIST_LOGIN_TYPE == loginType) {
                    Global.isTouristLogin = true;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(userName, accountBean.getUserId(), accountBean.getUserToken(),
                        loginType, activity);
                LoginHelper.saveLoginAccount(userName, loginType, data.getData());
            }

            @Override
            public void onFailure(ResultBean data) {
                // A null failure result ends silently: no toast, no navigation, no callback.
                if (data == null) {
                    return;
                }
                Toast.makeText(activity, activity.getText(R.string.login_account_token_invalid), Toast.LENGTH_SHORT).show();
                // The rejected token sends the user back to a login screen: the account-password
                // page for password accounts, the general login view for every other type.
                if (loginType == LoginType.ACCOUNT_PSD_LOGIN_TYPE) {
                    LoginManager.getInstance().loginByAccount(activity);
                } else {
                    LoginManager.loginByView(activity);
                }
                // Removes this account's entry from login history after the token was rejected.
                HistoryBean accountBeanHis = new HistoryBean(userName, userId, token, loginType, true,
                        new Timestamp(System.currentTimeMillis())
                );
                HistoryAccouthelper.getInstance(activity).deleteHistoryAccount(accountBeanHis);

                CommonUtils.sdkLoginFailV2(activity, "account", data.getCode() + "", data.getMsg(), null);
                // Code 999 is logged by notifyLoginFailed but never passed to the failure
                // callback, because the login screen was just reopened above.
                LoginHelper.notifyLoginFailed(activity, authExceptionCode, "token : " + data.getMsg());
            }
        });
    }

    /**
     * Thin wrapper; every route records history through here.
     */
    public static void recordLoginHistory(String userName, long userId, String token, int loginType, Context context) {
        insertLoginHistory(userName, userId, token, loginType, context);
    }

    /**
     * 插入登陆历史记录
     */
    public static void insertLoginHistory(String userName, long userId, String token, int loginType, Context context) {
        // 8：游客，15：google，16：facebook，17：华为，显示名为登录方式加id后四位；其他类型保留原用户名
        switch (loginType) {
            // Third-party and visitor rows get a display name of the route's label plus the last
            // four digits of the ID, e.g. 10023456 gives label + "3456". The ID must have at least
            // four digits. Other types keep the caller's userName.
            case LoginType.GOOGLE_LOGIN_TYPE:
                userName = context.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case LoginType.FACEBOOK_LOGIN_TYPE:
                userName = context.getString(R.string.login_way_facebook) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case LoginType.HUAWEI_LOGIN_TYPE:
                userName = context.getString(R.string.login_way_huawei) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;

            case LoginType.TOURIST_LOGIN_TYPE:
                userName = context.getString(R.string.login_way_tourist) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
        }
        // New rows are stored with the deleted flag false and stamped with the current time.
        HistoryBean accountBean = new HistoryBean(
                userName, userId, token, loginType, false, new Timestamp(System.currentTimeMillis()));
        HistoryAccouthelper historyAccouthelper = HistoryAccouthelper.getInstance(context);
        historyAccouthelper.insertHistoryAccount(accountBean);
    }

    /**
     * google登录
     */
    public static void loginWithGoogle(Activity activity, String loginName, String... googleId) {
        String url = "/login/user/login/google?";
        // Only the first vararg is used; callers must pass at least one ID.
        GoogleLoginBean googleLoginBean = new GoogleLoginBean(googleId[0]);
        //登录
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(googleLoginBean);
        ApiClient.getInstance().postAuthorized(activity, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> data) {
                if (data == null) {
                    return;
                }
                CommonUtils.sdkLoginFailV2(activity, "google", data.getCode() + "", data.getMsg(), null);
                // The server's own code is passed through, so the callback fires unless that code
                // happens to be 999.
                LoginHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                // A success without data returns silently; neither the success nor the failure
                // callback fires.
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                // The user ID string passed as name is replaced inside insertLoginHistory for this
                // type. Global.USER_NAME is set to loginName by saveLoginAccount.
                recordLoginHistory(String.valueOf(accountBean.getUserId()), accountBean.getUserId(), accountBean.getUserToken(),
                        LoginType.GOOGLE_LOGIN_TYPE, activity);
                LoginHelper.saveLoginAccount(loginName, LoginType.GOOGLE_LOGIN_TYPE, data.getData());
            }
        });
    }

    /**
     * 华为登录
     */
    public static void loginWithHuawei(Activity activity, String loginName, String... huaweiID) {
        String url = "/login/user/login/huawei?";
        // Same flow as loginWithGoogle with the Huawei endpoint and login type.
        HuaweiLoginBean hwAccountLoginBean = new HuaweiLoginBean(
                huaweiID[0]);
        //登录
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(hwAccountLoginBean);
        ApiClient.getInstance().postAuthorized(activity, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> data) {
                if (data == null) {
                    return;
                }
                CommonUtils.sdkLoginFailV2(activity, "huawei", data.getCode() + "", data.getMsg(), null);
                LoginHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        LoginType.HUAWEI_LOGIN_TYPE, activity);
                LoginHelper.saveLoginAccount(loginName, LoginType.HUAWEI_LOGIN_TYPE, data.getData());
            }
        });
    }

    /**
     * facebook登录
     */
    public static void loginWithFacebook(Activity activity, String loginName, String... fbId) {
        String url = "/login/user/login/facebook?";
        // Same flow as loginWithGoogle with the Facebook endpoint and login type.
        FaceBookLoginBean facebookAccountLoginBean = new FaceBookLoginBean(fbId[0]);
        //登录
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(facebookAccountLoginBean);
        ApiClient.getInstance().postAuthorized(activity, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> data) {
                if (data == null) {
                    return;
                }
                CommonUtils.sdkLoginFailV2(activity, "facebook", data.getCode() + "", data.getMsg(), null);
                LoginHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        LoginType.FACEBOOK_LOGIN_TYPE, activity);
                LoginHelper.saveLoginAccount(loginName, LoginType.FACEBOOK_LOGIN_TYPE, data.getData());
            }
        });
    }

    /**
     * 用户账号登录
     */
    public static void loginWithCustomerAccount(Activity activity, String account, String... psd) {
        String url = "/login/user/login/customer?";
        // psd[0] is the password; the account string is both the history name and the stored name.
        AccountLoginBean.CustomerAccountParams bean = new AccountLoginBean.CustomerAccountParams(
                account, psd[0]);
        AccountLoginBean accountLoginBean = new AccountLoginBean(bean);

        Gson gson = new Gson();
        String jsonRequest = gson.toJson(accountLoginBean);

        ApiClient.getInstance().postAuthorized(activity, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(account, accountBean.getUserId(), accountBean.getUserToken(),
                        LoginType.ACCOUNT_PSD_LOGIN_TYPE, activity);
                LoginHelper.saveLoginAccount(account, LoginType.ACCOUNT_PSD_LOGIN_TYPE, data.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> data) {
                if (data == null) {
                    return;
                }
                // This route sends no sdkLoginFailV2 analytics event; only the callback is
                // notified.
                LoginHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }
        });
    }

    /**
     * Takes a Context rather than an Activity, so it can run without a visible screen.
     */
    public static void loginAsTourist(Context context, String androidId) {
        String url = "/login/user/login/visitor?";
        TouristLogin.VisitorAccountParamsBean visitorAccountBean = new TouristLogin.VisitorAccountParamsBean(androidId);
        TouristLogin touristLogin = new TouristLogin(visitorAccountBean);
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(touristLogin);
        ApiClient.getInstance().postAuthorized(context, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFailure(ResultBean data) {
                if (data == null) {
                    return;
                }
                //2013：异常code，游戏用户已经绑定了邮箱
                if (data.getCode() == 2013) {
                    SharedPreferencesUtils.saveValueToXML(context, TOURIST_BIND_STATE_FILE,
                            TOURIST_BIND_EMAIL, true);
                }
                CommonUtils.sdkLoginFailV2(context, "guest", data.getCode() + "", data.getMsg(), null);
                LoginHelper.notifyLoginFailed(context, data.getCode(), "touristLogin : " + data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                // Set before history and save, so it holds even if saveLoginAccount drops the
                // result.
                Global.isTouristLogin = true;
                SharedPreferencesUtils.saveValueToXML(context, TOURIST_BIND_STATE_FILE, TOURIST_BIND_EMAIL, false);
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        LoginType.TOURIST_LOGIN_TYPE, context);

                // Same label-plus-last-four-digits name that insertLoginHistory builds. It becomes
                // Global.USER_NAME.
                String loginName = context.getString(R.string.login_way_tourist) + String.valueOf(accountBean.getUserId()).substring(
                        String.valueOf(accountBean.getUserId()).length() - 4);

                LoginHelper.saveLoginAccount(loginName, LoginType.TOURIST_LOGIN_TYPE, data.getData());
            }
        });
    }

    /**
     * Sentinel failure code that notifyLoginFailed logs but never forwards to the callback.
     */
    private static final int authExceptionCode = 999;

    /**
     * 激活上报
     */
    public static void reportActivation(Activity activity) {
        if (activity == null) {
            LogUtils.e("activationReport activity  is null");
            return;
        }
        // Repeats ActivationReporter's check, so a direct call is also skipped after a success.
        boolean isFirstStart = SharedPreferencesUtils.getBooleanValueFormXML(activity, AGREEMENT_FILE, FIRST_START_KEY);
        if (isFirstStart) {
            LogUtils.d("不是首次启动，无需上报激活");
            return;
        }
        String url = "/login/user/activation/report?";
        Gson gson = new Gson();
        // The activation body is the same bean SDKInitManager builds for initialization.
        String jsonRequest = gson.toJson(SDKInitManager.buildSdkInitBean(activity));

        ApiClient.getInstance().postAuthorizedNoLoading(
                activity, url, jsonRequest, false, new GsonCallback<ResultBean<SdkInitReposeBean>>() {
                    @Override
                    public void onFailure(ResultBean<SdkInitReposeBean> data) {
                        if (data != null) {
                            // Failure leaves FIRST_START_KEY false, so the next launch reports
                            // again.
                            LogUtils.d("激活上报失败:" + "code= " + data.getCode() + ",msg= " + data.getMsg());
                        }
                    }

                    @Override
                    public void onFinish(ResultBean<SdkInitReposeBean> data) {
                        LogUtils.d("激活上报成功");
                        // Only a successful response sets the flag, which stops every later
                        // report.
                        SharedPreferencesUtils.saveValueToXML(activity, AGREEMENT_FILE, FIRST_START_KEY, true);
                    }
                });
    }


    
    /**
     * Persists the login and fires the success callback. It needs a non-null bean, a non-blank
     * token and a nonzero userId; otherwise it returns without any callback.
     */
    public static void saveLoginAccount(String accountInfo, int loginType, AccountPsdLoginBean accountPsdLoginBean) {

        if (accountPsdLoginBean == null) {
            return;
        }

        // Checked before trimming; a whitespace-only token passes here but fails the check after
        // trim below.
        if (TextUtils.isEmpty(accountPsdLoginBean.getUserToken())) {
            return;
        }
        // USER_NAME is assigned even when the token or ID check below then rejects the login.
        Global.USER_NAME = accountInfo;
        Context context = SDKInitManager.getInstance().getAppContext();
        // token 可以去除换行符保证数据的一致性
        String token = accountPsdLoginBean.getUserToken().trim();
        long userId = accountPsdLoginBean.getUserId();
        // The server's login time is stored with the account, not the device clock.
        long tempLoginTime = accountPsdLoginBean.getLoginTime();

        if (!TextUtils.isEmpty(token) && 0 != userId) {
            try {
                String tempName;
                // Stored names follow the history naming: e.g. a Facebook userId of 987654321
                // becomes the Facebook label + "4321". Account-password and other types keep
                // accountInfo.
                switch (loginType) {
                    case LoginType.TOURIST_LOGIN_TYPE:
                        tempName = context.getString(R.string.login_way_tourist) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case LoginType.FACEBOOK_LOGIN_TYPE:
                        tempName = context.getString(R.string.login_way_facebook) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case LoginType.GOOGLE_LOGIN_TYPE:
                        tempName = context.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case LoginType.HUAWEI_LOGIN_TYPE:
                        tempName = context.getString(R.string.login_way_huawei) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    default:
                        tempName = accountInfo;
                        break;
                }
                // Any exception from building the name or updating is logged and swallowed, so
                // notifyLoginSuccess still runs.
                AccountHelper.updateAccount(context, tempName, userId, token, loginType, false, tempLoginTime);
            }catch (Exception e){
                LogUtils.e(e);
                e.printStackTrace();
            }

            notifyLoginSuccess(accountPsdLoginBean, loginType);
        }
    }

    // 是否横屏
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 根据是否有sim卡过滤掉一键登录，并去掉苹果登录
     */
    public static String[] filterLoginWays(Context context, String way) {

        // Empty or null input returns null, not an empty array.
        if (TextUtils.isEmpty(way)) {
            return null;
        }
        // Ways are "|"-separated; e.g. "GOOGLE|ONE_KEY|APPLE" gives ["GOOGLE"] without a SIM and
        // ["GOOGLE","ONE_KEY"] with one. APPLE is always dropped.
        List<String> oldTypes = Arrays.asList(way.split("\\|"));
        List<String> newTypes = new ArrayList<>();

        for (String temp : oldTypes) {
            // hasSimCard is queried once per element.
            if (AndroidSystemUtils.hasSimCard(context) || !temp.equals("ONE_KEY")) {

                if (!temp.equals("APPLE")) {
                    newTypes.add(temp);
                }

            }
        }
        return newTypes.toArray(new String[]{});
    }

    /**
     * 账号登陆成功
     */
    public static void notifyLoginSuccess(AccountPsdLoginBean bean, int loginType) {

        // The result carries sign, id, server login time, mobile and the new-user flag. The token
        // goes only into Global.
        LoginResult result = new LoginResult();

        result.setSign(bean.getSign());
        result.setUserId(bean.getUserId());
        result.setTimestamp(bean.getLoginTime());
        result.setMobile(bean.getMobile());
        result.setNewProductUser(bean.isNewProductUser());

        // Other SDK code reads the session from these static fields, so they are set before the
        // callback fires.
        Global.USER_TOKEN = bean.getUserToken();
        Global.USER_ID = bean.getUserId();
        Global.USER_PHONE = bean.getMobile();
        Global.USER_EMAIL = bean.getEmail();

        CaptchaLimitingManager.getInstance().initParams(bean.getUserToken(), bean.getUserId());

        //添加用户自定义信息和第三方信息
        Point.setUserData(String.valueOf(Global.USER_ID), Global.USER_NAME, Global.USER_PHONE, null);
        // The registration event fires only for users the server marks as new; the login event
        // fires for every success.
        if (bean.isNewProductUser()) {
            CommonUtils.sdkRegisterV2(SDKInitManager.getInstance().getAppContext(), LoginType.getLoginType(loginType), String.valueOf(bean.getUserId()));
        }
        CommonUtils.sdkLoginV2(SDKInitManager.getInstance().getAppContext(), String.valueOf(bean.getUserId()),null, null, bean.getMobile(),LoginType.getLoginType(loginType));

        // Marks that a session exists for later auto-login.
        Global.isAutoLogin = true;
        // With no callback registered, the login still completes silently.
        if (LoginManager.getInstance().getLoginCallBack() != null) {
            LoginManager.getInstance().getLoginCallBack().onSuccess(result);
        }


    }

    /**
     * 账号登陆失败，错误码 999 不回调
     */
    public static void notifyLoginFailed(Context context, int code, String msg) {
        // Always logged; only the 999 sentinel is hidden from the callback.
        LogUtils.e("Code=" + code + " Msg=" + msg);
        if (LoginManager.getInstance().getLoginCallBack() != null) {
            if (code != 999)
                LoginManager.getInstance().getLoginCallBack().onFailure(code, msg);
        }
    }

    /**
     * 还原账号,只保存账号信息，不保存token
     */
    public static void restoreAccount(Context context, DBHelper.SdkAccount account) {
        if (account == null) {
            return;
        }
        // Writes an empty token, so a restored account must log in again to get a session.
        AccountHelper.updateAccount(context, account.userName, account.userId, "", account.loginType, account.isAgreementPrivacy, account.lastLoginTime);
    }

    /**
     * 返回H5页面登录状态
     *
     * @param status
     */
    public static void sendWebStatus(Context context, String status) {
        // Any other context type is ignored without error.
        if (context instanceof WebManagerCenterActivity) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", status);
                ((WebManagerCenterActivity) context).sendLoginStatus(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 明文密文显示ImageView切换
     *
     * @param isShowPassword
     */
    public static void togglePasswordVisibility(Context context, boolean isShowPassword, EditText etPassword, ImageView ivEye, int inputType) {
        // True shows plain text and sets the icon named for hiding; false masks the text and sets
        // the icon named for showing.
        if (isShowPassword) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivEye.setImageResource(GetResUtils.getDrawableId(context, "login_password_invisible"));
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivEye.setImageResource(GetResUtils.getDrawableId(context, "login_password_visible"));
        }
    }

    // 华为设备上密码输入框获得焦点时收起软键盘
    public static void hideKeyboardOnHuawei(Context context) {
        // Runs only when Build.MANUFACTURER matches this string case-insensitively and the context
        // is an Activity.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && context instanceof Activity) {
            Activity activity = ((Activity) context);
            View view = activity.getWindow().getDecorView().findFocus();
            if (view instanceof EditText) {
                EditText field = (EditText) view;
                // Compares the whole inputType, so a password field with extra flags does not
                // match and keeps its keyboard.
                if (field.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT) || field.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    // 防止重复点击
    public static long lastClickTime;

    /**
     * 判断是否 快速 点击事件
     *
     * @return true:不是快速点击事件，  false:是快速点击事件
     */
    public static boolean isClickAllowed() {
        // Static, so the 1000 ms window is shared by every caller. Rejected clicks do not move the
        // window: clicks at 0, 500 and 1200 ms give allowed, blocked, allowed.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 设置小号提示文字,其他属性不变
     *
     * @param editText
     * @param hint
     */
    public static void setSmallHint(EditText editText, String hint) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        // The hint is 14 dp; the true flag makes the size density-independent.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
        // The span covers the whole hint.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting a SpannedString keeps the size span on the hint text.
        editText.setHint(new SpannedString(ss));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPx(Activity activity, float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel and returns it as a float: 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28, returned as 28.0.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 手机号脱敏
     */
    public static String maskPhone(String value) {
        // Each run of 11 digits keeps its first 3 and last 4 digits, e.g. 13812345678 becomes
        // 138****5678. Shorter numbers are unchanged.
        return value.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 格式化上次登录信息
     *
     * @param lastLoginTime
     * @return
     */
    public static String formatLastLogin(Context context, long lastLoginTime) {
        long currentTime = System.currentTimeMillis();
        // A future lastLoginTime makes diff negative, which falls into the just-now branch.
        long diff = currentTime - lastLoginTime;
        StringBuilder builder = new StringBuilder();
        // 获取字符串 需要处理空格的问题
        builder.append(context.getString(GetResUtils.getStringId(context, "edf_last_login"))).append(" ");

        if (diff < 60 * 1000) {
            builder.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (diff < 60 * 60 * 1000) {
            // Counts are truncated and joined to the unit text with no space: 5,400,000 ms yields
            // "1" plus the hours-ago text.
            builder.append(diff / (60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (diff < 24 * 60 * 60 * 1000) {
            builder.append(diff / (60 * 60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            // The seven-day limit is 604,800,000 ms, which still fits in int arithmetic.
            builder.append(diff / (24 * 60 * 60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            // Logins older than a week show a date in the pattern read from resources, in the
            // default locale.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            builder.append(sdf.format(new Date(lastLoginTime)));
        }
        return builder.toString();
    }

    /**
     * activity全屏显示，且遮住statusbar和导航栏
     */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode keeps the status and navigation bars hidden; a swipe shows
            // them briefly and they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

}
