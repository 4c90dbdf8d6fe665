/*
 * Bridge object exposed to WebView JavaScript through DSBridge. webCallNativeSyn and
 * webCallNativeAsyn parse a JSON request and, when its platform is "3", use reflection to call the
 * public method named by "method", passing "content" as the single String argument or passing
 * nothing. Those target methods reply with JSON carrying "method" and platform "1", either
 * returned directly or, for async calls, pushed through the stored CompletionHandler. It also
 * covers analytics events via Point, local encryption and decryption via SE, and an SDK-info
 * payload built from the constructor's user fields, build flags, device data and params given
 * through setParams.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.bean.CommonBean;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalyticsV2.Point;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 统一定义 js bridge 接口
 */
public abstract class JSBridgeBase {
    public String userToken;
    public String serverUrl;
    /**
     * 实名认证的状态
     */
    public String realNameStatus;
    public String userId;
    public String nickName;
    /**
     * SDK的服务器域名
     */
    public String sdkServerDomainUrl;
    /**
     * Handler from the latest async call, which the two-argument returnString completes through.
     * It stays null until webCallNativeAsyn has run once, and each async call replaces it.
     */
    public CompletionHandler<String> mCompletionHandler;
    /**
     * 存储接口传入的参数
     */
    public HashMap<String, String> paramsHashMap = new HashMap<String, String>();

    public interface JSInterface {
        void updataNoticeView(int errType);
    }

    public Activity mActivity;

    /**
     * This six-argument form also records realNameStatus; the five-argument form below leaves it
     * null, and getSDKInfo then omits it.
     */
    public JSBridgeBase(Activity activity, String userToken, String serverUrl, String userId, String realNameStatus, String nickName) {
        this.mActivity = activity;
        this.userToken = userToken;
        this.serverUrl = serverUrl;
        this.userId = userId;
        this.realNameStatus = realNameStatus;
        this.nickName = nickName;
    }

    public abstract void bottomButtonCall(String jsonString);

    /**
     * 关闭webview
     */
    public String closeWebView() throws JSONException {
        if (null != mActivity) {
            mActivity.finish();
        }
        // The reply is built even when mActivity is null, so the web side always gets
        // {"method":"closeWebView","platform":"1"}.
        return returnString("closeWebView");
    }

    public JSBridgeBase(Activity activity, String userToken, String serverUrl, String userId, String nickName) {
        mActivity = activity;
        this.userToken = userToken;
        this.serverUrl = serverUrl;
        this.userId = userId;
        this.nickName = nickName;
    }

    /**
     * 解析需要数据统计的时间埋点
     */
    private void parseTypeOneData(JSONObject jsonObject) {
        // subType picks the handler: "Click" goes to clickEvent and "ZF" to payEvent. Any other
        // value, or a missing one read as "", does nothing.
        String subType = jsonObject.optString("subType");
        String eventName = jsonObject.optString("eventName");
        if ("Click".equals(subType)) {
            clickEvent(eventName, jsonObject);
        }
        if ("ZF".equals(subType)) {
            payEvent(eventName, jsonObject);
        }
    }

    /**
     * 点击事件相关接口 (目前无需处理)
     */
    private void clickEvent(String eventName, JSONObject jsonObject) {
        String ext = jsonObject.optString("ext");
    }

    /**
     * 拉起支付相关接口
     */
    private void payEvent(String eventName, JSONObject jsonObject) {
        String zfId = jsonObject.optString("zfId");
        // optInt yields 0 when zfMn is absent or not numeric, so the event then reports a zero
        // amount.
        int zfMn = jsonObject.optInt("zfMn");
        String ext = jsonObject.optString("ext");
        // The checkout event is sent only when both the pay parameters and an Activity are
        // present; failures from Point are printed and swallowed.
        if (null != ConstantUtils.payParams && null != mActivity) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("charging_money", zfMn);
            map.put("charging_money_type", ConstantUtils.payParams.getAmountType());
            map.put("game_order_id", ConstantUtils.payParams.getCpOrderId());
            map.put("pay_order_id", zfId);
            map.put("channel_order_id", null);
            map.put("product_id", ConstantUtils.payParams.getGoodId());
            try {
                Point.doCustomizeEvent(mActivity, "sdk_initiated_checkout", map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 解析不需要数据统计的时间埋点
     */
    public void parseTypeTwoData(JSONObject jsonObj) throws JSONException {
        // getString throws JSONException if timeConsumeName is missing, while the optLong reads
        // fall back to 0.
        String timeConsumeName = jsonObj.getString("timeConsumeName");
        long startTime = jsonObj.optLong("startTime");
        long endTime = jsonObj.optLong("endTime");
    }

    /**
     * 数据统计埋点
     */
    public String dataTrack(String content) throws JSONException {
        // Empty or null content returns null with no reply object, and malformed JSON throws
        // JSONException to the caller.
        if (TextUtils.isEmpty(content)) return null;
        parseData(new JSONObject(content));
        return returnString("dataTrack");
    }

    private String jsbridgeParse(Object body) {
        String returnValue = "";
        try {
            JSONObject jo = null;
            // The body arrives as either a JSONObject or a JSON string; any other type fails the
            // String cast and lands in the catch below.
            if (body instanceof JSONObject) {
                jo = (JSONObject) body;
            } else {
                jo = new JSONObject((String) body);
            }
            String webMethod = jo.optString("method");
            String platform = jo.optString("platform");
            String content = jo.optString("content");

            // Requests whose platform is not "3" get an empty string. A content of "" or the
            // literal text "null" routes to the no-argument overload.
            if (platform != null && "3".equals(platform)) {
                if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                    returnValue = invorkWithString(webMethod, content);
                } else {
                    // Example: {"method":"getSDKInfo","platform":"3"} has no content, so
                    // getSDKInfo() is invoked and its JSON is returned.
                    returnValue = invorkWithoutParams(webMethod);
                }
                Log.e("EDF", "webCallNative ========== " + webMethod);
                return returnValue;
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any parse, lookup or invocation failure, including an unknown method name, shows the
            // API data error tips, and the call then returns "".
            if (null != mActivity) {
                ErrorTipsUtils.showErrorTips(mActivity, GetResUtils.getString(mActivity, "api_data_error"), ErrorCode.API_DATA_ERROR,
                        GetResUtils.getString(mActivity, "get_user_info_fail"));
            }
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 利用反射执行method，并返回结果。
     *
     * @param methodName 方法名
     * @param data       参数
     */
    public String invorkWithString(String methodName, String data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getMethod finds only public methods, inherited or declared in a subclass, that take
        // exactly one String parameter. A void target yields null, which the cast passes through.
        return (String) getClass().getMethod(methodName, String.class).invoke(this, data);
    }

    public String invorkWithoutParams(String methodName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (String) getClass().getMethod(methodName).invoke(this);
    }

    /**
     * 解析数据埋点相关
     */
    private void parseData(JSONObject jsonObj) {
        String eventName = jsonObj.optString("eventName");
        JSONObject values = jsonObj.optJSONObject("values");
        HashMap<String, Object> params = new HashMap<>();
        if (values != null) {
            // Gson fills a raw HashMap from values, so JSON numbers arrive as Double and nested
            // objects arrive as maps. Without values, an empty map is sent.
            params = new Gson().fromJson(values.toString(), params.getClass());
        }
        try {
            // eventName defaults to "" when absent, and exceptions from Point are printed rather
            // than rethrown, so dataTrack still replies.
            Point.doCustomizeEvent(mActivity, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密数据
     */

    public String decrptData(String content) throws JSONException {
        // A missing sourceData makes getString throw JSONException. The reply shape is
        // {"content":{"decrptData":<plaintext>}}.
        String sourceData = new JSONObject(content).getString("sourceData");
        String resultData = SE.decryptString(SE.MODETYPE.LOCALMODE, sourceData);
        JSONObject dataJo = new JSONObject();
        dataJo.put("decrptData", resultData);
        JSONObject sendJo = new JSONObject();
        sendJo.put("content", dataJo);
        return sendJo.toString();
    }

    /**
     * 加密数据
     */
    public String encrptData(String content) throws JSONException {
        // A missing sourceData makes getString throw JSONException. The reply shape is
        // {"content":{"encrptData":<ciphertext>}}.
        String sourceData = new JSONObject(content).getString("sourceData");
        String resultData = SE.encryptString(SE.MODETYPE.LOCALMODE, sourceData);
        resultData = resultData.replaceAll("\\r|\\n", "");
        //去掉数据中的换行符
        JSONObject dataJo = new JSONObject();
        dataJo.put("encrptData", resultData);
        JSONObject sendJo = new JSONObject();
        sendJo.put("content", dataJo);
        LogUtils.d("Content===" + sendJo.toString());
        return sendJo.toString();
    }

    /**
     * 设定向js传递的参数 Map
     *
     * @param key   参数名
     * @param value 参数值
     */
    public void setParams(String key, String value) {
        // A later put for the same key overwrites the earlier value; getSDKInfo reads only the
        // "email" entry.
        paramsHashMap.put(key, value);
    }

    /**
     * 向H5传递SDK初始化信息
     */
    public String getSDKInfo() throws JSONException {
        JSONObject contentJo = new JSONObject();
        if (!TextUtils.isEmpty(userToken)) {
            contentJo.put("token", userToken);
        }

        if (!TextUtils.isEmpty(serverUrl)) {
            contentJo.put("customerServiceUrl", serverUrl);
        }

        // The domain is chosen fresh on each call from ConstantUtils.IS_DEBUG and stored in
        // sdkServerDomainUrl, overriding any earlier value.
        if (ConstantUtils.IS_DEBUG) {
            sdkServerDomainUrl = "https://sdktest.sdk.example";
        } else {
            sdkServerDomainUrl = "https://sdkapi.sdk.example";
        }

        if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
            contentJo.put("serverDomain", sdkServerDomainUrl);
        }

        if (!TextUtils.isEmpty(realNameStatus)) {
            contentJo.put("realNameStatus", realNameStatus);
        }

        // Gray builds add isGrayVersion as the string "true"; otherwise the key is absent rather
        // than set to false.
        if (ConstantUtils.isGrayVersion) {
            contentJo.put("isGrayVersion", "true");
        }

        CommonBean commonBean = DeviceUtils.getCommonBean();
        // CommonBean is serialized with Gson and reparsed so that it nests as a JSON object rather
        // than as a string.
        JSONObject commonJo = new JSONObject(new Gson().toJson(commonBean));
        contentJo.put("common", commonJo);
        // userId and nickname are put unconditionally, and org.json removes the key when the value
        // is null.
        contentJo.put("userId", userId);
        contentJo.put("nickname", nickName);
        Log.i("EDF_SDK", "paramsHashMap get email = " + paramsHashMap.get("email"));
        if (!TextUtils.isEmpty(paramsHashMap.get("email"))) {
            contentJo.put("email", paramsHashMap.get("email"));
        }
        JSONObject sendJo = new JSONObject();
        sendJo.put("content", contentJo);
        // All fields sit under a single "content" key, matching the other reply builders.
        return sendJo.toString();
    }

    /**
     * 同步 web通知 android 界面布局的改变
     */
    @JavascriptInterface
    public String webCallNativeSyn(Object body) {
        String ret = "";
        if (body == null)
            return ret;
        // A null body returns "" without parsing; otherwise the dispatched method's string goes
        // straight back to JavaScript.
        ret = jsbridgeParse(body);
        return ret;
    }

    /**
     * 异步 web通知 android 界面布局的改变
     */
    @JavascriptInterface
    public void webCallNativeAsyn(Object body, CompletionHandler<String> handler) {
        LogUtils.e("webCallNativeAsyn ========== " + body);
        if (body == null) return;
        // The handler is stored before dispatch so the invoked method can answer through the
        // two-argument returnString; the synchronous return value is dropped.
        mCompletionHandler = handler;
        jsbridgeParse(body);
    }

    /**
     * 通用的返回json字符串
     */
    public String returnString(String methodName) throws JSONException {
        JSONObject returnJo = new JSONObject();
        returnJo.put("method", methodName);
        returnJo.put("platform", "1");
        return returnJo.toString();
    }

    /**
     * 通用的返回json字符串
     */
    public void returnString(String methodName, JSONObject jsonDataJo) throws JSONException {
        JSONObject returnJo = new JSONObject();
        returnJo.put("method", methodName);
        returnJo.put("platform", "1");
        returnJo.put("content", jsonDataJo);
        // Throws NullPointerException if no async call has stored a handler yet.
        mCompletionHandler.complete(returnJo.toString());
    }

    /**
     * 加载完成 web -> android
     *
     * @param jsonString 页面信息
     */
    public String uiPageAppear(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) return null;

        JSONObject jsonObj = new JSONObject(jsonString);
        String pageCode = jsonObj.optString("pageCode");
        // pageCode is "" when absent, and it is passed to the subclass before the acknowledgment
        // is returned.
        bottomButtonCall(pageCode);

        return returnString("uiPageAppear");
    }
}
