package sdk.account.core.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.api.ApiClient;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.io.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.AccountLoginBean;
import com.torrevan.logic.login.bean.request.FaceBookLoginBean;
import com.torrevan.logic.login.bean.request.GoogleLoginBean;
import com.torrevan.logic.login.bean.request.HuaweiLoginBean;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.HistoryAccouthelper;
import game.sdk.core.api.login.LoginManager2;

import java.sql.Timestamp;

/**
 * Static entry points for each login route. Each route posts a JSON body. On success it records a
 * history entry and saves the account through LoginUiHelper, and failures go to
 * LoginUiHelper.notifyLoginFailed.
 */
public class LoginHelper {

    /**
     * Key in AGREEMENT_FILE. It is written as true only after the activation report succeeds, and
     * a true value means the report is skipped.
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
        // The body is an empty MRequestBase; the token goes in the auth header instead.
        String url = "/login/token/login?";
        MRequestBase loginBean = new MRequestBase();
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(loginBean);

        ApiClient.getInstance().postWithAuthHeader(activity, token, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                // Type 8 is the tourist route, so a tourist session restored by token is flagged
                // the same as a fresh tourist login.
                if (8 == loginType) {
                    Global.isTouristLogin = true;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(userName, accountBean.getUserId(), accountBean.getUserToken(),
                        4, activity);
                LoginUiHelper.saveLoginAccount(userName, loginType, data.getData());
            }

            @Override
            public void onFailure(ResultBean data) {
                // A null result gives no toast, no fallback page and no history change.
                if (data == null) {
                    return;
                }
                Toast.makeText(activity, activity.getText(R.string.login_account_token_invalid), Toast.LENGTH_SHORT).show();
                // Type 2 (account and password) goes back to the account login screen; every other
                // type opens the general login page.
                if (loginType == 2) {
                    LoginManager2.getAccountLoginHandler().loginByAccount(activity);
                } else {
                    LoginManager2.openLoginPage(activity);
                }
                // Removes the history entry built from the same name, id, token and type.
                HistoryBean accountBeanHis = new HistoryBean(userName, userId, token, loginType, true,
                        new Timestamp(System.currentTimeMillis())
                );
                HistoryAccouthelper.getInstance(activity).deleteHistoryAccount(accountBeanHis);

                CommonUtils.sdkLoginFailV2(activity, "account", data.getCode() + "", data.getMsg(), null);
                // Token failures pass the fixed authExceptionCode here, while the server code goes
                // only to sdkLoginFailV2.
                LoginUiHelper.notifyLoginFailed(activity, authExceptionCode, "token : " + data.getMsg());
            }
        });
    }

    public static void recordLoginHistory(String userName, long userId, String token, int loginType, Context context) {
        insertLoginHistory(userName, userId, token, loginType, context);
    }

    /**
     * 插入登陆历史记录
     */
    public static void insertLoginHistory(String userName, long userId, String token, int loginType, Context context) {
        // 8：游客，15：google，16：facebook，17：华为，显示名为登录方式加id后四位；其他类型保留原用户名
        switch (loginType) {
            // The four-digit suffix needs a userId of at least four digits, or substring throws.
            // For example, userId 123456789 gives the way label followed by "6789".
            case 15:
                userName = context.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case 16:
                userName = context.getString(R.string.login_way_facebook) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
            case 17:
                userName = context.getString(R.string.login_way_huawei) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;

            case 8:
                userName = context.getString(R.string.login_way_tourist) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                break;
        }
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
        // Only the first vararg is used, and a call with no id throws
        // ArrayIndexOutOfBoundsException before any request is sent.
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
                LoginUiHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                // A success without data returns silently, with no history entry and no failure
                // notice.
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                // The numeric id is passed as the name, and insertLoginHistory replaces it with
                // the Google label plus the last four digits. saveLoginAccount gets the caller's
                // loginName instead.
                recordLoginHistory(String.valueOf(accountBean.getUserId()), accountBean.getUserId(), accountBean.getUserToken(),
                        15, activity);
                LoginUiHelper.saveLoginAccount(loginName, 15, data.getData());
            }
        });
    }

    /**
     * 华为登录
     */
    public static void loginWithHuawei(Activity activity, String loginName, String... huaweiID) {
        // Same flow as loginWithGoogle, with type 17 and the Huawei label; only huaweiID[0] is
        // sent.
        String url = "/login/user/login/huawei?";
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
                LoginUiHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        17, activity);
                LoginUiHelper.saveLoginAccount(loginName, 17, data.getData());
            }
        });
    }

    /**
     * facebook登录
     */
    public static void loginWithFacebook(Activity activity, String loginName, String... fbId) {
        // Same flow as loginWithGoogle, with type 16 and the Facebook label; only fbId[0] is sent.
        String url = "/login/user/login/facebook?";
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
                LoginUiHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        16, activity);
                LoginUiHelper.saveLoginAccount(loginName, 16, data.getData());
            }
        });
    }

    /**
     * 用户账号登录
     */
    public static void loginWithCustomerAccount(Activity activity, String account, String... psd) {
        // psd[0] is sent as the password, and an empty psd array throws before the request.
        String url = "/login/user/login/customer?";
        AccountLoginBean.CustomerAccountParams bean = new AccountLoginBean.CustomerAccountParams(
                account, psd[0]);
        AccountLoginBean accountLoginBean = new AccountLoginBean(bean);

        Gson gson = new Gson();
        String jsonRequest = gson.toJson(accountLoginBean);

        ApiClient.getInstance().postAuthorized(activity, url, jsonRequest, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                // A success without data returns silently, with no history entry and no failure
                // notice.
                if (data.getData() == null) {
                    return;
                }
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(account, accountBean.getUserId(), accountBean.getUserToken(),
                        2, activity);
                LoginUiHelper.saveLoginAccount(account, 2, data.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> data) {
                if (data == null) {
                    return;
                }
                // Unlike the other routes, failures here are not passed to sdkLoginFailV2.
                LoginUiHelper.notifyLoginFailed(activity, data.getCode(), data.getMsg());
            }
        });
    }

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
                LoginUiHelper.notifyLoginFailed(context, data.getCode(), "touristLogin : " + data.getMsg());
            }

            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> data) {
                if (data.getData() == null) {
                    return;
                }
                // Marks the session as tourist and clears the bound-email flag that code 2013
                // sets.
                Global.isTouristLogin = true;
                SharedPreferencesUtils.saveValueToXML(context, TOURIST_BIND_STATE_FILE, TOURIST_BIND_EMAIL, false);
                AccountPsdLoginBean accountBean = data.getData();
                recordLoginHistory(String.valueOf(accountBean.getUserId()),
                        accountBean.getUserId(), accountBean.getUserToken(),
                        8, context);

                // Builds the same display name insertLoginHistory derives for type 8. For example,
                // id 100012345 gives the tourist label plus "2345", and ids under four digits make
                // substring throw.
                String loginName = context.getString(R.string.login_way_tourist) + String.valueOf(accountBean.getUserId()).substring(
                        String.valueOf(accountBean.getUserId()).length() - 4);

                LoginUiHelper.saveLoginAccount(loginName, 8, data.getData());
            }
        });
    }

    /**
     * Fixed code reported for rejected tokens in loginByToken instead of the server code.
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
        // The flag is true only after a report has succeeded, and only then is the request
        // skipped.
        boolean isFirstStart = SharedPreferencesUtils.getBooleanValueFormXML(activity, AGREEMENT_FILE, FIRST_START_KEY);
        if (isFirstStart) {
            LogUtils.d("不是首次启动，无需上报激活");
            return;
        }
        String url = "/login/user/activation/report?";
        Gson gson = new Gson();
        String jsonRequest = gson.toJson(SDKInitManager.setSdkInitBean(activity));

        ApiClient.getInstance().postAuthorizedNoLoading(
                activity, url, jsonRequest, false, new GsonCallback<ResultBean<SdkInitReposeBean>>() {
                    @Override
                    public void onFailure(ResultBean<SdkInitReposeBean> data) {
                        if (data != null) {
                            LogUtils.d("激活上报失败:" + "code= " + data.getCode() + ",msg= " + data.getMsg());
                        }
                    }

                    @Override
                    public void onFinish(ResultBean<SdkInitReposeBean> data) {
                        LogUtils.d("激活上报成功");
                        // The flag is written only here, so after a failed report the next call
                        // sends it again.
                        SharedPreferencesUtils.saveValueToXML(activity, AGREEMENT_FILE, FIRST_START_KEY, true);
                    }
                });
    }

}
