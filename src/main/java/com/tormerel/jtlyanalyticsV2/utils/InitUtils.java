/*
 * Static helpers that gather device, network and channel attributes for the SDK. They cover phone
 * identifiers behind a READ_PHONE_STATE check, the Android ID, a stored WebView user agent, the
 * active network name, a model string with emulator detection, a per-process session id and
 * channel values. The identifier getters return "" rather than null when a value is missing or the
 * call throws. Channel getters read SharedPreferences first and fall back to
 * ly_developer_config.properties, loaded through AssetsUtils and cached in the static map.
 * getWebViewUA returns "" until setWebViewUA has run.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.UUID;

public class InitUtils {
    private static String sessionId;
    public static final String SP_PARAMS_FILE = "SP_PARAMS_FILE";
    public static final String SP_PARAMS_SESSION = "SP_PARAMS_SESSION";
    public static final String SP_PARAMS_CHANNELSORTID = "SP_PARAMS_CHANNELSORTID";
    public static final String SP_PARAMS_CHANNELID = "SP_PARAMS_CHANNELID";
    /**
     * Cached parse of ly_developer_config.properties, shared by getChannelSortId and getChannelId.
     * It is loaded on first need and reloaded only while it is still null, so a failed read is
     * retried on the next call.
     */
    public static Map<String, String> map;

    /**
     * Wraps the context only to call checkSelfPermission, which exists from API 23 on.
     */
    public static boolean checkPermission(Context context, String permission) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        return contextWrapper.checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns "" when the permission is missing, when the telephony call throws, or when it yields
     * null. The finally block turns null into "" whenever the permission check has passed.
     */
    public static String getCurrentImei(Context context) {
        String imei = "";
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
            }
        }
        return imei;
    }

    /**
     * Same pattern as getCurrentImei, applied to the subscriber id.
     */
    public static String getCurrentImsi(Context context) {
        String imsi = "";
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (TextUtils.isEmpty(imsi)) {
                    imsi = "";
                }
            }
        }

        return imsi;
    }

    /**
     * A null from Settings.Secure and a thrown exception both end as "".
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.d(e);
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * Reads the value that setWebViewUA stored in the "ndq" preferences file; before that call it
     * returns "".
     */
    public static String getWebViewUA(Context context) {
        return context.getSharedPreferences("ndq", Context.MODE_PRIVATE).getString("webview_ua", "");
    }

    /**
     * Above API 17 the default agent is read without building a view. Older devices instantiate a
     * WebView, so that path must run where a WebView may be created, normally the main thread.
     * commit() writes synchronously, so getWebViewUA sees the value as soon as this returns.
     */
    public static void setWebViewUA(Context context) {
        String userAgent;
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            WebView webview = new WebView(context);
            WebSettings webSettings = webview.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        context.getSharedPreferences("ndq", Context.MODE_PRIVATE).edit().putString("webview_ua", userAgent).commit();
    }

    /**
     * Returns null when there is no active network. Otherwise it prefers the extra info, which on
     * Wi-Fi is usually the quoted SSID, and strips the quotes, so "\"home\"" becomes "home". It
     * falls back to the type name, such as WIFI or MOBILE.
     */
    public static String getNetworkTypeName(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return null;
        }
        String apName = ni.getExtraInfo();
        return (apName != null && apName.length() > 0) ? apName.replace("\"", "") : ni.getTypeName().replace("\"", "");
    }


    /* 应对模拟器处理 */
    public static String getPhoneMod(Context context) {
        // Checks emulator markers in order: a service name in the getprop output, then specific
        // installer and config paths, then substrings of the model and brand. The first hit
        // returns the fixed label; otherwise the real Build.MODEL is returned. Each check has its
        // own try, so a failure in one still lets the later ones run.
        String model = android.os.Build.MODEL;
        Log.i("__MY_LOG__", "model:" + model);
        Log.i("__MY_LOG__", "divice:" + android.os.Build.DEVICE);
        String brand = android.os.Build.BRAND;
        Log.i("__MY_LOG__", "brand:" + brand);
        try {
            // Runs "getprop all" and scans every output line for the marker service name until the
            // output ends or a line matches.
            Process process = Runtime.getRuntime().exec("getprop all");
            InputStream inputStream = process.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.contains("init.svc.noxd")) {
                    Log.i("__MY_LOG__", "find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File("/data/data/com.microvirt.installer");
            if (file.exists()) {
                Log.i("__MY_LOG__", "microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The match is a case-sensitive substring search, so any model string containing
            // "Droid", such as "MyDroid X", gets the label.
            if (model.contains("Droid")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File("/sdcard/windows/InputMapper");
            if (file.exists()) {
                Log.i("__MY_LOG__", "InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (brand.contains("tencent")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File("/system/etc/mumu-configs");
            if (file.exists()) {
                Log.i("__MY_LOG__", "mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
            file = new File("/data/mumu_store_apps");
            if (file.exists()) {
                Log.i("__MY_LOG__", "mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Created once per process and kept in a static field, so later calls return the same UUID
     * until the process ends. The context argument is not used.
     */
    public static String getSessionId(Context mContext) {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        return sessionId;
    }

    /**
     * A non-empty stored value wins. Otherwise the method stores the empty value read from
     * preferences and returns channelSortId from the properties file, or null when that file is
     * unreadable. Because this path only ever writes "", callers get the file value unless other
     * code has written SP_PARAMS_CHANNELSORTID.
     */
    public static String getChannelSortId(Context mContext) {
        if (mContext == null) return null;
        String back = mContext.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).getString(SP_PARAMS_CHANNELSORTID, "");
        if (map == null) {
            map = AssetsUtils.getAssetPropConfig(mContext, "ly_developer_config.properties");
        }
        if (TextUtils.isEmpty(back)) {
            mContext.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELSORTID, back).apply();
            return map != null ? map.get("channelSortId") : null;
        } else {
            return back;
        }
    }

    /**
     * Same lookup as getChannelSortId, using SP_PARAMS_CHANNELID and the LY_Channel property.
     */
    public static String getChannelId(Context mContext) {
        if (mContext == null) return null;
        String back = mContext.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).getString(SP_PARAMS_CHANNELID, "");
        if (map == null) {
            map = AssetsUtils.getAssetPropConfig(mContext, "ly_developer_config.properties");
        }
        if (TextUtils.isEmpty(back)) {
            mContext.getSharedPreferences(SP_PARAMS_FILE, Context.MODE_PRIVATE).edit().putString(SP_PARAMS_CHANNELID, back).apply();
            return map != null ? map.get("LY_Channel") : null;
        } else {
            return back;
        }
    }
}
