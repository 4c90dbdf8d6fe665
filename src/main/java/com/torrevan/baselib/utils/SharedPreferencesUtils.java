/*
 * Static string and boolean save/read pairs over `getSharedPreferences` in private mode, one file
 * per fileName, each pair sharing the key space of that file.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named preferences file (an XML file on the device).
 */
public class SharedPreferencesUtils {

    public static void saveValueToXML(Context context, String fileName, String key, String value) {
        // `apply` updates memory at once and writes to disk asynchronously, returning no success
        // result; a read right after sees the new value.
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static void saveValueToXML(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key was never saved.
     */
    public static String getStringValueFormXML(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getString(key, "");
    }

    public static boolean getBooleanValueFormXML(Context context, String fileName, String key) {
        // A key never saved reads as false.
        return getPreferences(context, fileName).getBoolean(key, false);
    }

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
