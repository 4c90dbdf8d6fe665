/*
 * Receives JSON calls from a WebView page and dispatches them by reflection to public methods of
 * the concrete bridge subclass. webCallNativeSyn is the JavascriptInterface entry point:
 * jsbridgeParse reads method, platform and content, ignores any platform other than "3", and calls
 * the named method with the content string, or with no argument when content is empty or "null".
 * The built-in targets return SDK and device info, pass page-appear events to the subclass's
 * bottomButtonCall, and encrypt or decrypt strings through SE. Replies are JSON text.
 */
package com.torrevan.login.account.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.torrevan.login.account.bean.DeviceUtils;
import com.torrevan.login.account.net.SE;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSBridgeBase {
    private Activity mActivity;
    public interface  JSInterface {
        void updataNoticeView(int priority);
    }
    /**
     * userId has no assignment in this class, so it stays null and getSDKInfo's put leaves that
     * key out; sdkServerDomainUrl is reloaded from Global.NATIVEURL on each getSDKInfo call.
     */
    private String userToken, serverUrl, sdkServerDomainUrl, realNameStatus, nickName, userId;
    public JSBridgeBase(Activity activity, String userToken, String serverUrl, String realNameStatus,String nickName) {
        this.mActivity = activity;
        this.userToken = userToken;
        this.serverUrl = serverUrl;
        this.realNameStatus = realNameStatus;
        this.nickName = nickName;
    }

    //JS同步向客户端调用
    @JavascriptInterface
    public String webCallNativeSyn(Object object) {
        String returnValue = "";

        if (object == null) {
            return returnValue;
        }

        // Returns the target's reply, or an empty string on any failure; it can still be null when
        // a target such as uiPageAppear returns null.
        returnValue = jsbridgeParse(object);
        return returnValue;

    }

    /**
     * Accepts a JSONObject or its JSON text. Any other type fails the cast, and that, bad JSON, an
     * unknown method or a throwing target are all printed and give an empty string. For example,
     * {"method":"getSDKInfo","platform":"3"} has no content, so getSDKInfo() is called.
     */
    private String jsbridgeParse(Object object) {
        String returnValue = "";
        String methodName = "";
        String platform = "";
        String content = "";
        try {
            JSONObject jObject = null;
            if (object instanceof JSONObject) {
                jObject = (JSONObject) object;
            } else {
                jObject = new JSONObject((String) object);
            }

            methodName = jObject.optString("method");// 方法名称
            platform = jObject.optString("platform");// 获取平台参数

            if (!"3".equals(platform)) {
                //非指定平台不处理
                return returnValue;
            }
            content = jObject.optString("content");// json

            // optString gives "" for a missing key and "null" for a JSON null, so both select the
            // no-argument form.
            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                returnValue = invorkWithoutParams(methodName);
            } else {
                returnValue = invorkWithString(methodName, content);
            }
            Log.e("EDF", "webCallNative ========== " + methodName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * getMethod finds only public methods, inherited ones included, that take exactly one String;
     * the result is cast to String, so targets must return String or null.
     */
    protected String invorkWithString(String methodName, String content) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = getClass().getMethod(methodName, new Class[]{String.class});
        return (String) method.invoke(JSBridgeBase.this, content);
    }

    protected String invorkWithoutParams(String methodName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = getClass().getMethod(methodName, new Class[]{});
        return (String) method.invoke(JSBridgeBase.this);
    }



    /**
     * A minimal acknowledgement that names the handled method, with platform fixed to "1".
     */
    protected String returnString(String methodName) throws JSONException {
        JSONObject jObject = new JSONObject();
        jObject.put("method", methodName);
        jObject.put("platform", "1");
        return jObject.toString();
    }

    /***
     * 获取用户相关信息
     * @return
     */
    public String getSDKInfo() throws JSONException {
        // Optional string fields are added only when non-empty, and isGrayVersion only when true;
        // common always comes from DeviceUtils, and the whole object is wrapped under content.
        JSONObject requestJson = new JSONObject();

        if (!TextUtils.isEmpty(userToken)) {
            requestJson.put("token", userToken);
        }

        String customUrl =  serverUrl;
        if (!TextUtils.isEmpty(customUrl)) {
            requestJson.put("customerServiceUrl", customUrl);
        }

        boolean isDebug = Global.isDebug;
        sdkServerDomainUrl = Global.NATIVEURL;

        if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
            requestJson.put("serverDomain", sdkServerDomainUrl);
        }

        if (!TextUtils.isEmpty(realNameStatus)) {
            requestJson.put("realNameStatus", realNameStatus);
        }

        if (Global.isGrayVersion) {
            requestJson.put("isGrayVersion", "true");
        }

        JSONObject common = new JSONObject(DeviceUtils.getCommonBean().toJson());

        requestJson.put("common", common);
        requestJson.put("userId", userId);
        requestJson.put("nickname", nickName);

        JSONObject returnObj = new JSONObject();
        returnObj.put("content", requestJson);

        return returnObj.toString();
    }

    /**
     * 页面出现时的回调
     * @param object 页面编码
     */
    public abstract void bottomButtonCall(String object);


    /**
     * 页面出现通知。
     * @param object
     * @return
     * @throws JSONException
     */
    public String uiPageAppear(String object) throws JSONException {
        // Empty input returns null; otherwise pageCode, which is "" when absent, goes to the
        // subclass before the acknowledgement is built.
        if(TextUtils.isEmpty(object)){
            return null;
        }
        JSONObject obj = new JSONObject(object);
        String pageCode = obj.optString("pageCode");

        bottomButtonCall(pageCode);

        return returnString("uiPageAppear");
    }



    /**
     * 数据加密
     * sourceData
     */
    public String encrptData(String object) throws JSONException {
        // Throws JSONException when the argument isn't JSON or lacks sourceData; jsbridgeParse
        // catches this and returns an empty string.
        JSONObject objInfo = new JSONObject(object);
        String returnDataSource = objInfo.getString("sourceData");
        String returnDataEncrpt = SE.DO_ENCRYPT_BASE64(SE.MODETYPE.LOCALMODE, returnDataSource);

        JSONObject jsn = new JSONObject();
        // Line breaks in the Base64 output are stripped, so the value is a single unbroken string.
        jsn.put("encrptData", returnDataEncrpt.replaceAll("\\r|\\n", ""));

        JSONObject jsnJson = new JSONObject();
        jsnJson.put("content", jsn);
        Log.d("encrptData", "Content===" + jsnJson.toString());
        return jsnJson.toString();
    }

    /**
     * 数据解密
     * sourceData
     */
    public String decrptData(String object) throws JSONException {
        // Uses the same envelope as encrptData, but the decrypted text is returned without
        // stripping.
        JSONObject objInfo = new JSONObject(object);
        String returnDataSource = objInfo.getString("sourceData");

        String returnDataDecrpt = SE.DO_DECRYPT_BASE64(SE.MODETYPE.LOCALMODE, returnDataSource);

        JSONObject jsn = new JSONObject();
        jsn.put("decrptData", returnDataDecrpt);

        JSONObject jsnJson = new JSONObject();
        jsnJson.put("content", jsn);

        return jsnJson.toString();
    }
}
