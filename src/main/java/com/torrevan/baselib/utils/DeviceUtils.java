/*
 * Collects app and device identity into static fields and builds the common request beans from
 * them. init fills in the package, project, channel, language and analytics ids, and getDeviceMsg
 * sets mDeviceId. getCommonBean only reads these fields, so it must run after both; otherwise it
 * passes nulls into CommonBean and ClientBean. The statics are shared across the process and are
 * overwritten by each init or getDeviceMsg call.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.os.ConfigurationCompat;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {
    public static String pakName;
    public static String mProjectId;
    public static String mChannelSortId;
    public static String language;

    public static String appInstanceId;
    public static String appsflyerId;
    public static String deviceMode;
    public static String sessionId;

    public static String mDeviceId;
    public static final String XML_FILE_NAME = "edfdeviceids";
    public static final String DEVICE_ID = "deviceId";

    public static CommonBean getCommonBean(){
        ClientBean clientBean = new ClientBean("2.0.9",
                "202304191712",
                "android" + AndroidSystemUtils.getSystemVersion(),
                "INLAND",
                language,
                "OS",
                "STANDARD",
                "API（无UI风格）",
                appsflyerId,
                deviceMode,
                appInstanceId);
        return new CommonBean(mDeviceId,
                pakName,
                "ANDROID",
                mProjectId,
                clientBean,
                ConstantUtils.isGrayVersion,mChannelSortId,sessionId);
    }

    public static void init(Context context){
        pakName = context.getPackageName();
        mProjectId = GUtils.getProjectId(context);
        mChannelSortId = AssetsUtils.getChannelSortId(context);
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        // Joins the language and country of the first system locale with a hyphen: en and US give
        // "en-US", and a locale without a country gives "en-".
        language = locale.getLanguage() + "-" + locale.getCountry();
        appInstanceId = Point.getGoogleAppInstanceId(context);
        appsflyerId = Point.getAFId(context);
        deviceMode = GUtils.getPhoneMod(context);
        sessionId = Point.getSessionId(context);
    }

    public static Map<String,String> getDeviceMsg(Context context,Map<String, String> deviceMap){
        // The id stored in the edfdeviceids preferences takes priority. Only when it is empty does
        // the id fall back to Point.getLocalUUID, and this code does not save that fallback back
        // to the preferences.
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context,XML_FILE_NAME,DEVICE_ID);
        Map<String, String> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("imsi", AndroidSystemUtils.getCurrentImsi(context));
        deviceInfoMap.put("imei", AndroidSystemUtils.getCurrentImei(context));
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = Point.getLocalUUID(context);
        }
        deviceInfoMap.put("uuid", mDeviceId);
        deviceInfoMap.put("androidId", AndroidSystemUtils.getAndroidId(context));
        // oaid, aaid, idfa and idfv are always sent as empty strings.
        deviceInfoMap.put("oaid", "");
        deviceInfoMap.put("aaid", "");
        deviceInfoMap.put("idfa", "");
        deviceInfoMap.put("idfv", "");
        deviceInfoMap.put("userAgent", getUserAgent(context));
        deviceInfoMap.put("adid", Point.getGoogleADID(context));
        return deviceInfoMap;
    }

    public static String getUserAgent(Context context) {
        String ua = GUtils.getWebViewUA(context);
        // A user agent from GUtils is preferred, and the system WebView default is used only when
        // that one is empty.
        if (TextUtils.isEmpty(ua)) {
            ua = WebSettings.getDefaultUserAgent(context);
        }
        return ua;
    }
}
