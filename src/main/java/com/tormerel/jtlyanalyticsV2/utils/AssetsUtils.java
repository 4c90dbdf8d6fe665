/*
 * Reads .properties files from app assets into maps of trimmed strings and exposes a few values
 * from them. channelSortId comes from ly_developer_config.properties; the privacy map and the
 * isGrayVersion flag come from edf_sdk_config.properties. Each accessor rereads its file on every
 * call and returns null or false both for a null context and for an unreadable file.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AssetsUtils {
    /**
     * 取assets目录下prop中的数据信息
     *
     * @param propname prop文件名称
     * @return 返回Map集合 如果propname为空，则返回null
     */

    public static Map<String, String> getAssetPropConfig(Context mContext, String propname) {
        // Any read or parse error prints the stack trace and returns null instead of a partial
        // map. When two keys trim to the same string, the first one iterated is kept.
        Map<String, String> propValues = null;
        try {
            Properties properties = new Properties();
            InputStreamReader stream = new InputStreamReader(mContext.getAssets().open(propname), "UTF-8");
            properties.load(stream);
            propValues = new HashMap<>();
            Set<Map.Entry<Object, Object>> entrys = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!propValues.containsKey(key)) {
                    propValues.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return propValues;
    }

    public static String getChannelSortId(Context mContext) {
        if (mContext == null) return null;
        Map<String, String> map = getAssetPropConfig(mContext, "ly_developer_config.properties");
        String channelSortId = null;
        if (map != null) {
            channelSortId = map.get("channelSortId");
        }
        return channelSortId;
    }

    public static Map<String, String> getPrivacyParams(Context mContext) {
        if (mContext == null) return null;
        return getAssetPropConfig(mContext, "edf_sdk_config.properties");
    }

    /**
     * True only when the trimmed isGrayVersion value is exactly the lowercase string "true".
     * "TRUE", a missing key or an unreadable file all give false.
     */
    public static boolean getIsGrayVersion(Context mContext) {
        if (mContext == null) return false;
        Map<String, String> stringStringMap = getAssetPropConfig(mContext, "edf_sdk_config.properties");
        if (stringStringMap!=null){
            return "true".equals(stringStringMap.get("isGrayVersion"));
        }else {
            return false;
        }
    }
}
