/*
 * Base for analytics plugins: it supplies an enable check and helpers that read AndroidManifest
 * meta-data and turn a HashMap of event parameters into a Bundle or JSONObject of strings.
 * Subclasses supply the plugin name, isSupport and isTurnoff, and isEnable combines the last two,
 * so a plugin counts as enabled only when both return true. Every meta-data helper goes through
 * getMetaData, which looks up the application's own package again on each call.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象的函数统计类  所有的插件都和这个有联系
 */
public abstract class AbsAnalytics implements UpLoadInterface {

    /**
     * 判断插件是否支持，以及sdk中是否打开插件
     * @return true--插件存在，并且sdk中也开关打开
     */
    public boolean isEnable(Context context) {
        // Logs one frame from the current thread's stack, so the log shows which call path reached
        // this check.
        Log.i("anlog", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("anlog", getSimpleName()+"  isSupport = " + isSupport());
        Log.i("anlog", "isTurnoff = " + isTurnoff(context));
        // Both checks run again after the logging above; because of &&, isTurnoff is not called
        // here when isSupport is false.
        return isSupport() && isTurnoff(context);
    }

    /**
     * @return AndroidMainfest中的metaData数据
     */
    private Object getMetaData(Context context, String key) {
        // Stays null when the package is not found, when the manifest has no meta-data block, or
        // when the key is absent; callers cannot tell these cases apart.
        Object value = null;
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                value = appInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @return AndroidMainfest中的metaData值是否为true
     */
    protected boolean getConfigParamsEnable(Context context, String key) {
        // The text is compared case-insensitively, so a typed boolean true or the string "TRUE"
        // both give true, while a missing key or any other value gives false.
        Object value = getMetaData(context, key);
        boolean enable = false;
        if (value != null) {
            enable = value.toString().equalsIgnoreCase("true");
        }
        return enable;
    }

    /**
     * Returns null for a null or empty key without touching the package manager, and null when the
     * key is missing.
     */
    protected String getParams(Context context, String key) {
        if (TextUtils.isEmpty(key)) return null;
        String params = null;
        Object value = getMetaData(context, key);
        if (value != null) {
            // Numbers and booleans in the manifest are stored typed, so their text form is taken.
            params = String.valueOf(value);
        }
        return params;
    }

    /**
     * 获取一些参数
     */
    protected Object getHashMapParams(HashMap map, String key) {
        // Null comes back both for a missing key and for a key mapped to null, so the caller
        // cannot tell the two apart.
        Object object = null;
        if (map.containsKey(key)) {
            object = map.get(key);
        }
        return object;
    }

    protected Bundle getBundle (HashMap<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Every value is stored as a string: an Integer 5 becomes "5" and a null value becomes
            // the text "null".
            bundle.putString(key, String.valueOf(value));
        }

        return bundle;
    }

    protected JSONObject getJsonObject (HashMap<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                // Values are flattened to strings as in getBundle; if put throws, that entry is
                // logged and skipped and the loop goes on with the rest.
                jsonObject.put(key, String.valueOf(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public abstract String getAnalyticsPluginName();

    /** 获取统计插件信息时使用的简单类名 */
    protected abstract String getSimpleName();

    public abstract boolean isSupport();

    public abstract boolean isTurnoff(Context context);
}
