/*
 * Singleton that sends the app's HTTP requests through HttpManger. It picks a host, adds headers
 * and appends common query parameters to each path. Payment helpers serialize a request bean with
 * Gson and pass the JSON body to postAuthorized. The post methods build a fresh Authorization
 * header map and a query string from buildCommonParams, then postToSdk or postToCenter pick a host
 * and build a Request. postToSdk prefers ApiUrls.domainUrl, then the test or release SDK host by
 * isDebug; postToCenter prefers an explicit baseUrl, then domainUrl, then CENTER_HOST, and uses
 * CENTERMODE instead of LOCALMODE.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayConsoleBean;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.login.bean.request.PayRedeemCode;
import com.torrevan.logic.pay.PayParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApiClient {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    public volatile static ApiClient instance;

    public static final boolean isDebug = ConstantUtils.IS_DEBUG;

    public static final String PARAM_SEPARATOR = "&";

    public static final String PARAM_EQUALS = "=";

    /**
     * Replaced with a new map on every buildCommonParams call, so it holds only the parameters of
     * the most recent request.
     */
    public Map<String, String> commonParams = new HashMap<>();

    public static ApiClient getInstance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    /**
     * Produces v, r and p. The random value is nextInt(89999999) + 10000000, so it ranges from
     * 10000000 to 99999998 and always has eight digits; a draw of 0 gives 10000000.
     */
    private Map<String, String> buildCommonParams() {
        commonParams = new HashMap<>();
        commonParams.put("v", "2.0.9");
        //随机数
        int randomTemp = (int) (new Random().nextInt(89999999) + 10000000);
        commonParams.put("r", String.valueOf(randomTemp));
        commonParams.put("p", Global.APP_PACKAGE_NAME);
        return commonParams;
    }

    /**
     * Plain GET to a full URL: no common query parameters, no headers, and the loading indicator
     * is suppressed.
     */
    public void get(Context context, String url, final GsonCallback callback) {
        HttpManger.request(context, new Request.Builder()
                .setUrl(url)
                .setContext(context)
                .setRequestType(Request.RequestType.GET)
                .setCallback(callback)
                .setNotShowLoading(true)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .builder(), callback);
    }


    /**
     * Authorization is added only when Global.USER_TOKEN is non-empty; otherwise the request goes
     * out with an empty header map. The loading flag is left at the builder's default.
     */
    public void postAuthorized(Context context, String path, String params, GsonCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            headerMap.put("Authorization", Global.USER_TOKEN);
        }
        postToSdk(context, path + buildQueryString(buildCommonParams()), params, headerMap, callback);
    }

    /**
     * Same as postAuthorized, except that noLoading is forwarded to the request builder.
     */
    public void postAuthorizedNoLoading(Context context, String path, String params, boolean noLoading, GsonCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(Global.USER_TOKEN)) {
            headerMap.put("Authorization", Global.USER_TOKEN);
        }
        postToSdk(context, path + buildQueryString(buildCommonParams()), params, headerMap, noLoading, callback);
    }


    /**
     * Puts the caller's token into Authorization without the emptiness check postAuthorized makes.
     */
    public void postWithAuthHeader(Context context, String token, String path, String params, GsonCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", token);
        postToSdk(context, path + buildQueryString(buildCommonParams()), params, headerMap, callback);
    }

    /**
     * Goes to postToCenter with noLoading fixed to true, so the loading indicator is always
     * hidden; an empty baseUrl falls back as postToCenter describes.
     */
    public void postWithAuthHeaderNoLoading(Context context, String token, String baseUrl, String path, String params, GsonCallback callback) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", token);
        postToCenter(context, baseUrl, path + buildQueryString(buildCommonParams()), params, headerMap, true, callback);
    }


    //构造参数字符串
    private String buildQueryString(Map<String, String> params) {
        // Joins pairs with & and =, skipping any pair whose key or value is empty, so an empty
        // package name drops p. HashMap order is unspecified, so parameter order can vary between
        // calls. Because the paths end in '?', PAY_INIT_PATH becomes
        // /charge/pay/payInit?v=2.0.9&r=12345678&p=... with the pairs in some order.
        StringBuilder sb = new StringBuilder();
        String value;
        for (String key : params.keySet()) {
            value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;

            if (sb.length() > 0) {
                sb.append(PARAM_SEPARATOR);
            }
            sb.append(key).append(PARAM_EQUALS).append(value);
        }
        LogUtils.d(sb.toString());
        return sb.toString();
    }

    /**
     * Wraps preOrderParam in a PayParams, so the body is the Gson form of that wrapper rather than
     * of preOrderParam alone.
     */
    public void requestPayInit(Context context, PayParams.PreOrderParamBean preOrderParam, GsonCallback<ResultBean<PayInitBean>> callback) {
        String payUrl = ApiUrls.PAY_INIT_PATH;

        PayParams payParams = new PayParams();
        payParams.setPreOrderParam(preOrderParam);
        Gson gson = new Gson();
        String data = gson.toJson(payParams);
        LogUtils.d("payUrl=" + payUrl + "/" + "   data=" + data);
        postAuthorized(context, payUrl, data, callback);
    }

    public void requestRedeemCodes(Context context, int payType, GsonCallback<ResultBean<Object>> callback) {
        String payUrl = ApiUrls.REDEEM_CODE_LIST_PATH;
        PayRedeemCode redeemCode = new PayRedeemCode();
        redeemCode.setPayType(payType);
        Gson gson = new Gson();
        String data = gson.toJson(redeemCode);
        LogUtils.d("payUrl=" + payUrl + "/" + "   data=" + data);
        postAuthorized(context, payUrl, data, callback);
    }

    public void requestBindList(Context context, GsonCallback<ResultBean<Object>> callback) {
        String payUrl = ApiUrls.BIND_LIST_PATH;
        // No body: data is null, so only the path, the common query and the token identify the
        // request.
        postAuthorized(context, payUrl, null, callback);
    }

    public void requestPayResult(Context context, String orderId, GsonCallback<ResultBean<Integer>> callback) {
        String queryUrl = ApiUrls.QUERY_RESULT_PATH;
        // The order id is sent as the Gson form of a PayConsoleBean; the callback expects an
        // Integer result.
        PayConsoleBean payConsoleBean = new PayConsoleBean();
        payConsoleBean.setOrderId(orderId);
        Gson gson = new Gson();
        String data = gson.toJson(payConsoleBean);
        postAuthorized(context, queryUrl, data, callback);
    }

    private void postToSdk(Context context, String url, String data, Map<String, String> headerMap, GsonCallback callback) {
        // A non-empty domainUrl wins; otherwise isDebug picks SDK_TEST_HOST or HW_SDK_HOST. url
        // already carries the query string, so the final URL is host + path + query.
        String host = !TextUtils.isEmpty(ApiUrls.domainUrl) ? ApiUrls.domainUrl : isDebug ?
                ApiUrls.SDK_TEST_HOST : ApiUrls.HW_SDK_HOST;
        String realUrl = host + url;
        HttpManger.request(context, new Request.Builder()
                .setUrl(realUrl)
                .setContext(context)
                .setParams(data)
                .setHeaders(headerMap)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .builder(), callback);
    }

    /**
     * Same host choice as the other postToSdk; the only difference is that noLoading reaches
     * setNotShowLoading.
     */
    private void postToSdk(Context context, String url, String data, Map<String, String> headerMap, boolean noLoading, GsonCallback callback) {
        String host = !TextUtils.isEmpty(ApiUrls.domainUrl) ? ApiUrls.domainUrl : isDebug ?
                ApiUrls.SDK_TEST_HOST : ApiUrls.HW_SDK_HOST;
        String realUrl = host + url;
        HttpManger.request(context, new Request.Builder()
                .setUrl(realUrl)
                .setContext(context)
                .setParams(data)
                .setHeaders(headerMap)
                .setNotShowLoading(noLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.LOCALMODE)
                .builder(), callback);
    }

    private void postToCenter(Context context, String baseUrl, String url, String data, Map<String, String> headerMap, boolean noLoading, GsonCallback callback) {
        // Precedence is baseUrl, then domainUrl, then CENTER_HOST, and isDebug plays no part.
        // Example: with both baseUrl and domainUrl empty, the URL is CENTER_HOST + path + query.
        String host = !TextUtils.isEmpty(baseUrl) ? baseUrl : !TextUtils.isEmpty(ApiUrls.domainUrl) ?
                ApiUrls.domainUrl : ApiUrls.CENTER_HOST;
        String realUrl = host + url;
        HttpManger.request(context, new Request.Builder()
                .setUrl(realUrl)
                .setContext(context)
                .setParams(data)
                .setHeaders(headerMap)
                .setNotShowLoading(noLoading)
                .setRequestType(Request.RequestType.POST)
                .setCallback(callback)
                .setModeType(SE.MODETYPE.CENTERMODE)
                .builder(), callback);
    }

}
