/*
 * Process-wide cache of device, app and account values used to fill analytics fields. Device
 * identifiers are read first from the BASE_DATA_SP shared preferences and, when empty there,
 * fetched from the PointDataProxy and written back, so a value found once persists across
 * launches. Other keys go through getValueByCache, which checks the static in-memory cacheMap and,
 * on a miss, resolves the key from the proxy, the Point helpers or the platform, then stores the
 * result. setPointDataProxy has to be called before any lookup that reaches the proxy. The MSA
 * identifier map is kept apart and filled by initDeviceIdentity.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

public class SDKInfoCache {
    private static final String TAG = "Point";

    private static SDKInfoCache instance;
    /**
     * Static, so clearValue can reach it without the singleton. Keys are field names such as
     * "role_id", and values are text.
     */
    private static HashMap<String, String> cacheMap = new HashMap();
    public static final String AAID = "MSA_AAID";
    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";

    private PointDataProxy pointDataProxy;

    public String SDK_BUILD_VERSION;
    public String sdkVersion;

    private static String SP_NAME = "BASE_DATA_SP";
    private static String SP_OAID = "BASE_DATA_OAID";
    private static String SP_IMEI = "BASE_DATA_IMEI";
    private static String SP_ANDROIDID = "BASE_DATA_ANDROIDID";
    private static String SP_IMSI = "BASE_DATA_IMSI";
    private static String SP_PHONEMOD = "BASE_DATA_PHONEMOD";
    private static String SP_LOCALUUID = "BASE_DATA_LOCALUUID";
    private static String SP_FIRSTUUID = "BASE_DATA_FIRSTUUID";
    private static String SP_WEBVIEWUA = "BASE_DATA_WEBVIEWUA";
    private static String SP_SESSIONID = "BASE_DATA_SESSIONID";


    /**
     * MSA identifiers keyed by the AAID, OAID and VAID constants. getMSADeviceId returns this map
     * itself, so changes made by a caller show up here.
     */
    private HashMap<String, String> map = new HashMap();


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }

    private SDKInfoCache() {
    }

    public HashMap<String, String> getMSADeviceId(){
        return map;
    }

    /**
     * Calling this again replaces the earlier values, and null ids are stored as null.
     */
    public void initDeviceIdentity(String aaid,String oaid,String vaid ) {
        map.put(OAID,oaid);
        map.put(VAID,vaid);
        map.put(AAID,aaid);
    }



    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    public String getCurrentImei(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getCurrentImei");
        }
        // Each getter below follows this pattern: preferences first, then the proxy when the
        // stored value is missing or empty, then the proxy's answer saved with apply(), which
        // writes asynchronously. An empty answer is read back as empty, so the proxy is asked
        // again on the next call.
        String imei = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMEI, "");
        if (TextUtils.isEmpty(imei)) {
            imei = pointDataProxy.getCurrentImei(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMEI, imei).apply();
        }
        return imei;
    }

    public String getOaid(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getOaid");
        }
        String oaid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_OAID, "");
        if (TextUtils.isEmpty(oaid)) {
            oaid = pointDataProxy.getOaid(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_OAID, oaid).apply();
        }
        return oaid;
    }

    public String getAndroidId(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getAndroidId");
        }
        String androidId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_ANDROIDID, "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = pointDataProxy.getAndroidId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_ANDROIDID, androidId).apply();
        }
        return androidId;
    }

    public String getIMSI(Context context) {

        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getIMSI");
        }

        String imsi = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMSI, "");
        if (TextUtils.isEmpty(imsi)) {
            imsi = pointDataProxy.getIMSI(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMSI, imsi).apply();
        }
        return imsi;
    }

    public String getLocalUUID(Context context){
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getLocalUUID");
        }
        String localUUID = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_LOCALUUID, "");
        if (TextUtils.isEmpty(localUUID)) {
            localUUID = pointDataProxy.getLocalUUID(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_LOCALUUID, localUUID).apply();
        }
        return localUUID;
    }

    public String getPhoneMod(Context context){
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getPhoneMod");
        }
        String phoneMod = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_PHONEMOD, "");
        if (TextUtils.isEmpty(phoneMod)) {
            phoneMod = pointDataProxy.getPhoneMod(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_PHONEMOD, phoneMod).apply();
        }
        return phoneMod;
    }

    public String getWebViewUA(Context context){
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String ua = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_WEBVIEWUA, "");
        if (TextUtils.isEmpty(ua)) {
            ua = pointDataProxy.getWebViewUA(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_WEBVIEWUA, ua).apply();
        }
        return ua;
    }

    public String getSessionId(Context context){
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String sessionId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_SESSIONID, "");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = pointDataProxy.getSessionId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_SESSIONID, sessionId).apply();
        }
        return sessionId;
    }

    /**
     * Each value is stored as its String.valueOf text, so null becomes the string "null".
     * TextUtils.isEmpty treats that as non-empty, and getValueByCache returns it unchanged. An
     * existing key is overwritten.
     */
    public void addDataToCache(HashMap<String, Object> map) {
        for (String key : map.keySet()) {
            Object value = map.get(key);
            cacheMap.put(key, String.valueOf(value));
        }

    }

    public String getValueByCache(Context context, String key) {
        // A null or empty entry counts as a miss. This covers keys never stored and keys set to
        // null by clearValue.
        String value = cacheMap.get(key);
        if (TextUtils.isEmpty(value)) {
            // Each case picks a source for the key. For example "device_model" gives Build.BRAND +
            // "_" + Build.MODEL, and "app_build" turns the integer version code into text, so 42
            // becomes "42".
            switch (key) {
                case "channel_id":
                    value = pointDataProxy.getChannelId(context);
                    break;
                case "package_name":
                    value = context.getPackageName();
                    break;
                case "app_instance_id":
                    value = Point.getGoogleAppInstanceId(context);
                    break;
                case "subpackage_id":
                    value = pointDataProxy.getSubpackageId(context);
                    break;
                case "sdk_ui_type":
                    value = pointDataProxy.getSdkUiType(context);
                    break;
                case "app_version":
                    value = getVersionName(context);
                    break;
                case "account_id":
                    value = pointDataProxy.getAccountId(context);
                    break;
                case "device_model":
                    value = Build.BRAND + "_" + Build.MODEL;
                    break;
                case "sdk_package_type":
                    value = pointDataProxy.getPackageType(context);
                    break;
                case "sdk_version":
                    value = pointDataProxy.getSdkVersion(context);
                    break;
                case "sdk_build":
                    value = pointDataProxy.getSdkBuild(context);
                    break;
                case "sdk_server_type":
                    value = pointDataProxy.getSdkServerType(context);
                    break;
                // These resolve to an empty string, which is cached but still counts as a miss on
                // the next call.
                case "idfa":
                case "idfv":
                    value = "";
                    break;
                // These cases ask the proxy directly and bypass the shared-preference copies kept
                // by getters such as getCurrentImei.
                case "imei":
                    value = pointDataProxy.getCurrentImei(context);
                    break;
                case "imsi":
                    value = pointDataProxy.getIMSI(context);
                    break;
                case "oaid":
                    value = pointDataProxy.getOaid(context);
                    break;
                case "uuid":
                    value = pointDataProxy.getLocalUUID(context);
                    break;
                case "ad_id":
                    value = Point.getGoogleADID(context);
                    break;
                case "phone":
                    value = pointDataProxy.getPhone(context);
                    break;
                case "appsflyer_id":
                    value = Point.getAFId(context);
                    break;
                case "platform_type":
                    value = "Android";
                    break;
                case "os_version":
                    value = Build.VERSION.RELEASE;
                    break;
                case "android_id":
                    value = pointDataProxy.getAndroidId(context);
                    break;
                case "channel_sort_id":
                    value = pointDataProxy.getChannelSortId(context);
                    break;
                case "account_num":
                    value = pointDataProxy.getAccountNum(context);
                    break;
                case "is_simulator":
                    value = "0";
                    break;
                case "channel_account_id":
                    value = pointDataProxy.getChannelAccountId(context);
                    break;
                case "session_id":
                    value = pointDataProxy.getSessionId(context);
                    break;
                case "app_build":
                    value = "" + getVersionCode(context);
                    break;
                case "user_agent":
                    value = pointDataProxy.getWebViewUA(context);
                    break;
                // Keys with no case, such as "role_id" or "server_id", stay null unless
                // addDataToCache supplied them.
                default:
                    break;
            }
            // The result is stored even when null or empty. Such an entry is still a miss, so the
            // lookup repeats next time.
            cacheMap.put(key, value);
        }
        return value;
    }

    /**
     * Sets the entry to null rather than removing it. getValueByCache treats that as a miss, so a
     * key with a case there is fetched fresh on its next lookup.
     */
    public static void clearValue(String key) {
        Log.e(TAG, "clearValue == " + key);
        cacheMap.put(key, null);
    }

    /**
     * Reads the int versionCode field of PackageInfo and returns 0 when the package cannot be
     * found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
