/*
 * Sends SDK HTTP requests on an AsyncTask and routes each response by its code. Success, and code
 * 0 on GET requests, go straight to the callback. Throttling and timeout codes lead either to a
 * tip view and resend, or to a host switch. Captcha codes show a captcha and resend the request
 * with its result. The shared state is isHostTimeOut plus a timestamp in SharedPreferences:
 * timeoutSetting records the switch time and flips the flag, request rewrites URLs to the backup
 * host while the flag is set, and checkDomain clears both once changeHostTime has passed.
 */
package com.torrevan.baselib.https.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torrevan.baselib.BuildConfig;
import com.torrevan.baselib.R;
import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import app.http.RequestTask;
import app.captcha.CaptchaHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManger {
    //登录By Facebook
    public static final String FACEBOOK_LOGIN = "/login/user/login/facebook?";
    //登录By token
    public static final String TOKEN_LOGIN = "/login/token/login?";
    //账号登录
    public static final String ACCOUNT_PSD_LOGIN = "/login/user/login/customer?";
    //账号注册
    public static final String ACCOUNT_PSD = "/login/user/register/customer?";
    //登录By Google
    public static final String GOOGLE_LOGIN = "/login/user/login/google?";
    //登录By 游客
    public static final String TOURIST_LOGIN = "/login/user/login/visitor?";
    //登录By HUAWEI
    public static final String HUAWEI_LOGIN = "/login/user/login/huawei?";
    //SDK Init
    public static final String SDK_INIT = "/login/user/init?";
    //支付 preOrder
    public static final String PAY_PREORDER = "/charge/pay/preOrder?";
    //支付init
    public static final String INIT_PAY = "/charge/pay/payInit?";

    /**
     * SharedPreferences file and key for the time the host was switched; 0 means no switch is
     * recorded.
     */
    public static final String SPCACHENAME = "domian";

    public static final String SPCACHECOLNAME = "timestamp";

    /**
     * While true, request rewrites each URL to a backup host. timeoutSetting and tip-view result 2
     * flip it, and checkDomain resets it.
     */
    public static boolean isHostTimeOut = false;

    /**
     * 切换域名后恢复主域名的时间间隔(毫秒)
     */
    public static int changeHostTime = 60 * 60 * 12 * 1000;

    /**
     * 对域名 进行检查有效期 有效,更换域名展示走备
     *
     * @param context
     */
    public static void checkDomain(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPCACHENAME, Context.MODE_PRIVATE);
        long currentTime = sharedPreferences.getLong(SPCACHECOLNAME, 0);
        // No stored timestamp means there is no switch to undo, so the flag is left as it is.
        if (0 == currentTime)
            return;
        LogUtils.e("cache Time： " + currentTime);
        long currentMius =  (System.currentTimeMillis() -currentTime);
        LogUtils.e("cache mius： " + currentMius + " , isHostTimeOut : "+isHostTimeOut);
        // Example: switched at time t and checked at t + 43,200,000 ms or later, the flag returns
        // to the main host and the stored time is cleared, so later checks return early.
        if (currentMius >= changeHostTime) {
            LogUtils.e("back to ,main domain ");
            isHostTimeOut = false;
            sharedPreferences.edit().putLong(SPCACHECOLNAME, 0).apply();
        }
    }

    /**
     * 解析泛型 响应对象，用于gson 的解析对象
     *
     * @param callback
     * @param <T>
     * @return
     */
    public static <T> Type getTypeFromInterface(GsonCallback<T> callback) {
        // Reads the type argument of the first generic interface that the callback's class
        // implements. This works only when that class directly implements GsonCallback<X> with a
        // concrete X; otherwise the cast or the array index throws.
        return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }

    /**
     * 请求发送
     *
     * @param context
     * @param request  请求参数对象
     * @param callback gson解析之后的结果回调
     * @param <T>      泛型 响应的对象
     */
    public static <T> void request(final Context context, final Request request, final GsonCallback<T> callback) {
        // A null context drops the request, and the callback is never called.
        if (context == null)
            return;
        Type mType = getTypeFromInterface(callback);
        //检索当前域名有效期
        checkDomain(context);
        // checkDomain runs first so that an expired backup switch is undone before the URL is
        // rewritten.
        if (isHostTimeOut)
            request.setUrl(setTimeOutUrl(request.getUrl()));
        LogUtils.e("" + request.getUrl());
        //灰度版本自动增加header
        if (ConstantUtils.isGrayVersion) {
            // Adds Gray-Version: true to the request's existing headers, or to a new map when it
            // has none.
            Map<String, String> headers = request.getHeaders();
            if (null != headers) {
                request.getHeaders().put("Gray-Version", "true");
            } else {
                headers = new HashMap<>();
                headers.put("Gray-Version", "true");
                request.setHeaders(headers);
            }
            LogUtils.e("", "header params = " + headers.toString());
        }
        // The parsed result of type mType comes back through onResult and is routed by
        // handleResultState; isNotShowLoading is passed along to the task.
        AsyncTask asyncTask = new RequestTask<T>(context, mType, request.isNotShowLoading(), new RequestTask.ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                handleResultState(context, request, result, callback);
            }
        });
        // From Honeycomb on, plain execute runs tasks one at a time, so the pool executor is named
        // to keep requests from queuing behind each other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Request[]{request});
        } else {
            asyncTask.execute(new Request[]{request});
        }
    }

    /**
     * 根据响应体的回调值进行进行状态判定
     *
     * @param context
     * @param request  请求体
     * @param result   响应体
     * @param callback 根据响应体中的code 进行状态回传
     * @param <T>
     */
    public static <T> void handleResultState(final Context context, final Request request, T result, final GsonCallback<T> callback) {
        // A result that is not a ResultBean, including null, is reported as a failure.
        if (result instanceof ResultBean) {
            ResultBean resultBean = (ResultBean) result;
            Log.i("", "resultBean  code= " + resultBean.getCode());
            Log.i("", "resultBean  msg= " + resultBean.getMsg());
            switch (resultBean.getCode()) {
                case ConstantUtils.HTTP_STATUS_200:
                    callback.onFinish(result);
                    break;
                // Code 0 counts as finished for GET requests and as a failure for every other
                // request type.
                case ConstantUtils.HTTP_STATUS_0:
                    //网络访问地址不可达
                    if (request.getRequestType() == Request.RequestType.GET)
                        callback.onFinish(result);
                    else
                        callback.onFailure(result);
                    break;
                // Type 1 marks throttling and type 2 a timeout, and setHostRetryRequest treats
                // them alike except for the type passed to the tip view.
                case ErrorCode.LIMITING_ERROR:
                    // 请求频繁，需要进行域名切换
                    setHostRetryRequest(context, request, result, callback, 1, resultBean.getMsg());
                    break;
                case ErrorCode.HTTP_TIME_OUT_ERROR:
                    setHostRetryRequest(context, request, result, callback, 2, resultBean.getMsg());
                    break;
                // Both captcha codes share one path, which shows the captcha and then waits on its
                // listener.
                case ErrorCode.CAPTCHA_ERROR1:
                case ErrorCode.CAPTCHA_ERROR2:
                    retryHttpRequest(context, resultBean.getCode(), request, result, callback);
                    // 验证码dialog 处理，弹出操作框
                    break;
                default:
                    callback.onFailure(result);
                    break;
            }
        } else {
            callback.onFailure(result);
        }

    }

    /**
     * 6001 || 6002 处理，验证码校验后重新请求
     *
     * @param errorCode
     * @param request
     */
    public static <T> void retryHttpRequest(final Context context, int errorCode, final Request request, final T result, final GsonCallback<T> callback) {
        // The caller hears back only through this listener: ret 0 resends the request and ret 2
        // reports failure, while any other value gives no callback.
        CaptchaHelper.getInstance().onCaptchaError(context, errorCode);
        CaptchaHelper.getInstance().setListener(new CaptchaHelper.CaptchaResultListener() {
            @Override
            public void onVerified(RequestLimit newRequestLimit) {
                //弹框验证码回调
                if (newRequestLimit == null)
                    return;
                switch (Integer.parseInt(newRequestLimit.getRet())) {
                    case 0:
                        //携带验证结果重新提交本次请求
                        String optionValue = request.getParams();
                        // The original body must be JSON with a common object. requestLimit
                        // {randstr, ticket} is added to common and the body is resent through
                        // request, so it passes the same host check and result handling again. If
                        // parsing fails, the callback never hears back.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("randstr", newRequestLimit.getRandstr());
                            jsonObject.put("ticket", newRequestLimit.getTicket());
                            JSONObject jsonOption = new JSONObject(optionValue);
                            JSONObject jsonCommon = jsonOption.getJSONObject("common");
                            jsonCommon.put("requestLimit", jsonObject);
                            jsonOption.put("common", jsonCommon);
                            request.setParams(jsonOption.toString());
                            request(context, request, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener is cleared after ret 0 whether or not the resend was built.
                        if (null != CaptchaHelper.getInstance().getListener())
                            CaptchaHelper.getInstance().clearListener();
                        break;
                    case 2:
                        LogUtils.d("user cancel captcha");
                        callback.onFailure(result);
                        //用户关闭验证码页面
                        break;
                    default:
                        break;
                }

            }
        });
    }

    public static <T> void setHostRetryRequest(final Context context, final Request request, T result, final GsonCallback<T> callback, int type, String desc) {
        // Only the init call shows the tip view and retries. Result 2 from the tip view flips
        // between main and backup host before the resend, and any other result resends to the same
        // host.
        if (request.getUrl().contains(SDK_INIT)) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(context, desc, type, false);
            CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
                @Override
                public void result(int valid) {
                    if (2 == valid) {
                        isHostTimeOut = !isHostTimeOut; //切换主备域名
                    }
                    request(context, request, callback);
                }
            });
        } else {
            // Every other URL records the switch time, flips the host for later requests and fails
            // now without a retry.
            timeoutSetting(context, request);
            callback.onFailure(result);
        }
    }

    /**
     * 将请求地址替换为备用域名
     *
     * @param url
     * @return
     */
    public static String setTimeOutUrl(String url) {
        String timeUrl = null;
        Uri uri = Uri.parse(url);
        // currentBase is the scheme plus the host, so replacing it keeps the path and query.
        String currentBase = uri.getScheme() + "://" + uri.getHost();
        Log.i("", " current Bse : " + currentBase);
        // SDK URLs move to SDK_BACKUP_HOST when that constant is non-empty. Failing that, a base
        // containing PRE_ORDER_RELEASE_HOST moves to PRE_ORDER_BACKUP_HOST when the release
        // constant is non-empty. Any other case returns url unchanged.
        if (url.contains(BuildConfig.SDK_RELEASE_HOST) || url.contains(BuildConfig.SDK_TEST_HOST)) {
            if (!TextUtils.isEmpty(BuildConfig.SDK_BACKUP_HOST))
                timeUrl = url.replace(currentBase, BuildConfig.SDK_BACKUP_HOST);
        } else if (currentBase.contains(BuildConfig.PRE_ORDER_RELEASE_HOST)) {
            if (!TextUtils.isEmpty(BuildConfig.PRE_ORDER_RELEASE_HOST))
                timeUrl = url.replace(currentBase, BuildConfig.PRE_ORDER_BACKUP_HOST);
        }
        return null == timeUrl ? url : timeUrl;
    }

    public static void timeoutSetting(Context context, Request request) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPCACHENAME, Context.MODE_PRIVATE);
        // checkDomain later compares this time against changeHostTime.
        sharedPreferences.edit().putLong(SPCACHECOLNAME, System.currentTimeMillis()).apply(); // 设置域名失败标志,系统时间戳
        // The flag is toggled rather than set, so a second timeout while already on the backup
        // host returns requests to the main host.
        isHostTimeOut = !isHostTimeOut;
        // Only login, register and pay URLs show a toast, and gray builds append the URL to the
        // message.
        if (request.getUrl().contains(ACCOUNT_PSD)
                || request.getUrl().contains(ACCOUNT_PSD_LOGIN)
                || request.getUrl().contains(TOURIST_LOGIN)
                || request.getUrl().contains(GOOGLE_LOGIN)
                || request.getUrl().contains(FACEBOOK_LOGIN)
                || request.getUrl().contains(HUAWEI_LOGIN)
                || request.getUrl().contains(TOKEN_LOGIN)
                || request.getUrl().contains(INIT_PAY)
                || request.getUrl().contains(PAY_PREORDER)) {
            if (ConstantUtils.isGrayVersion) {
                Toast.makeText(context, context.getResources().getText(R.string.base_time_out_tips) + "" + request.getUrl(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getResources().getText(R.string.base_time_out_tips), Toast.LENGTH_LONG).show();
            }
        }
    }
}
