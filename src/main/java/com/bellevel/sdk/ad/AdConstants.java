/*
 * Static helpers that read ad settings from the app manifest's meta-data block, check whether an
 * optional class is present, and turn a map into a JSON object with string values. The lookups
 * return null rather than throwing when a class, key or meta-data block is missing.
 */
package com.bellevel.sdk.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConstants {

    public static Class<?> getClass(String name) {
        if (name == null) {
            return null;
        }
        Class<?> clazz = null;
        try {
            // Any failure, including ClassNotFoundException, is swallowed, so callers can treat a
            // null result as the library being absent.
            clazz = Class.forName(name);

        } catch (Exception e) {
        }
        return clazz;
    }

    public static Object getMetaData(Context context, String name) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // no <meta-data> entries in the manifest
            if (applicationInfo.metaData == null) {
                return null;
            }
            return applicationInfo.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean getConfigParamsEnable(Context context, String enableKey) {
        Object eanble = getMetaData(context, enableKey);
        // Only a value whose text is "true" in any letter case enables the setting, and a manifest
        // boolean true also passes; a missing key, "false" or "1" all give false.
        return eanble != null && eanble.toString().equalsIgnoreCase("true");
    }

    public static Object getParams(Context context, String key) {
        Object result = null;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        result = getMetaData(context, key);
        return result;
    }
    public static JSONObject getJsonObject(HashMap<String,Object> hashMap) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            try {
                // Values go through String.valueOf, so 5 becomes "5" and a null value becomes the
                // string "null" rather than JSON null.
                jsonObject.put(entry.getKey(),String.valueOf( entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
