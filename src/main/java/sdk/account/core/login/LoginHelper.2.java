package sdk.account.core.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.tormerel.jtlyanalyticsV2.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import game.sdk.core.api.login.LoginManager2;

public class LoginHelper {

    
    /**
     * Saves the account and notifies success only when the bean is non-null, the trimmed token is
     * non-empty and userId is non-zero; otherwise it returns silently.
     */
    public static void saveLoginAccount(String accountInfo, int loginType, AccountPsdLoginBean accountPsdLoginBean) {

        if (accountPsdLoginBean == null) {
            return;
        }

        if (TextUtils.isEmpty(accountPsdLoginBean.getUserToken())) {
            return;
        }
        Global.USER_NAME = accountInfo;
        Context context = SDKInitManager.getInstance().getAppContext();
        // token 可以去除换行符保证数据的一致性
        String token = accountPsdLoginBean.getUserToken().trim();
        long userId = accountPsdLoginBean.getUserId();
        long tempLoginTime = accountPsdLoginBean.getLoginTime();

        if (!TextUtils.isEmpty(token) && 0 != userId) {
            try {
                String tempName;
                // Tourist (8), Facebook (16), Google (15) and Huawei (17) accounts get a provider
                // label plus the last four digits of userId, e.g. 12345678 gives label + "5678". A
                // userId under four digits makes substring throw, and the catch below skips
                // storing.
                switch (loginType) {
                    case 8:
                        tempName = context.getString(R.string.login_way_tourist) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case 16:
                        tempName = context.getString(R.string.login_way_facebook) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case 15:
                        tempName = context.getString(R.string.login_way_google) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    case 17:
                        tempName = context.getString(R.string.login_way_huawei) + String.valueOf(userId).substring(String.valueOf(userId).length() - 4);
                        break;
                    default:
                        tempName = accountInfo;
                        break;
                }
                // Any exception while naming or storing is only logged; login success is still
                // notified below.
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

        if (TextUtils.isEmpty(way)) {
            return null;
        }
        // '|' is escaped because a bare pipe is regex alternation. "A|ONE_KEY|APPLE" splits into
        // three entries.
        List<String> oldTypes = Arrays.asList(way.split("\\|"));
        List<String> newTypes = new ArrayList<>();

        for (String temp : oldTypes) {
            // ONE_KEY is kept only when a SIM card is present, and APPLE is always dropped. Empty
            // input returns null; if everything is filtered out, the result is an empty array.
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

        LoginResult result = new LoginResult();

        result.setSign(bean.getSign());
        result.setUserId(bean.getUserId());
        result.setTimestamp(bean.getLoginTime());
        result.setMobile(bean.getMobile());
        result.setNewProductUser(bean.isNewProductUser());

        // Globals are set before the callback fires, so the callback sees the new user. USER_TOKEN
        // holds the untrimmed token, while the stored account uses the trimmed one.
        Global.USER_TOKEN = bean.getUserToken();
        Global.USER_ID = bean.getUserId();
        Global.USER_PHONE = bean.getMobile();
        Global.USER_EMAIL = bean.getEmail();

        CaptchaLimitingManager.getInstance().initParams(bean.getUserToken(), bean.getUserId());

        //添加用户自定义信息和第三方信息
        Point.setUserData(String.valueOf(Global.USER_ID), Global.USER_NAME, Global.USER_PHONE, null);
        // The register event is sent only for new product users, and always before the login
        // event.
        if (bean.isNewProductUser()) {
            CommonUtils.sdkRegisterV2(SDKInitManager.getInstance().getAppContext(), LoginType.getLoginType(loginType), String.valueOf(bean.getUserId()));
        }
        CommonUtils.sdkLoginV2(SDKInitManager.getInstance().getAppContext(), String.valueOf(bean.getUserId()),null, null, bean.getMobile(),LoginType.getLoginType(loginType));

        Global.isAutoLogin = true;
        if (LoginManager2.getInstance().getLoginCallback() != null) {
            LoginManager2.getInstance().getLoginCallback().onSuccess(result);
        }


    }

    /**
     * 账号登陆失败，错误码 999 不回调
     */
    public static void notifyLoginFailed(Context context, int code, String msg) {
        LogUtils.e("Code=" + code + " Msg=" + msg);
        if (LoginManager2.getInstance().getLoginCallback() != null) {
            // Every failure is logged, but code 999 is never forwarded to the callback.
            if (code != 999)
                LoginManager2.getInstance().getLoginCallback().onFailure(code, msg);
        }
    }

    /**
     * 还原账号,只保存账号信息，不保存token
     */
    public static void restoreAccount(Context context, DBHelper.SdkAccount account) {
        if (account == null) {
            return;
        }
        // The token is stored as an empty string, so the entry keeps the account details without a
        // session token.
        AccountHelper.updateAccount(context, account.userName, account.userId, "", account.loginType, account.isAgreementPrivacy, account.lastLoginTime);
    }

    /**
     * 返回H5页面登录状态
     *
     * @param status
     */
    public static void sendWebStatus(Context context, String status) {
        // Contexts other than WebManagerCenterActivity are ignored.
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
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && context instanceof Activity) {
            Activity activity = ((Activity) context);
            View view = activity.getWindow().getDecorView().findFocus();
            if (view instanceof EditText) {
                EditText field = (EditText) view;
                // The input type must match exactly: text class plus password variation, or the
                // visible-password variation on its own. Any extra flag skips hiding.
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
        // This is one shared 1000 ms window for all callers. Rejected clicks do not extend the
        // window, because only accepted clicks update lastClickTime.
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
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
        // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE; the span covers the whole hint.
        ss.setSpan(ass, 0, ss.length(), 33);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPx(Activity activity, float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 手机号脱敏
     */
    public static String maskPhone(String value) {
        // Every run of 11 digits keeps its first 3 and last 4 digits, e.g. 13812345678 becomes
        // 138****5678. Shorter numbers are left unchanged.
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
        long diff = currentTime - lastLoginTime;
        StringBuilder builder = new StringBuilder();
        // 获取字符串 需要处理空格的问题
        builder.append(context.getString(GetResUtils.getStringId(context, "edf_last_login"))).append(" ");

        // Integer division floors each unit, e.g. 90 minutes shows as 1 hour. A lastLoginTime in
        // the future gives a negative diff and shows "just a moment ago".
        if (diff < 60 * 1000) {
            builder.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (diff < 60 * 60 * 1000) {
            builder.append(diff / (60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (diff < 24 * 60 * 60 * 1000) {
            builder.append(diff / (60 * 60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            builder.append(diff / (24 * 60 * 60 * 1000) + context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            builder.append(sdf.format(new Date(lastLoginTime)));
        }
        return builder.toString();
    }

    /**
     * activity全屏显示，且遮住statusbar和导航栏
     */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // With sticky immersive mode, a swipe reveals the bars only temporarily and they hide
            // again.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

}
