/*
 * Lazily created singleton that looks for debug switches in a marker file on external storage and
 * in a content provider. The constructor runs once, from the first getInstance call, and hands the
 * static context field to the provider check. That field must be assigned before the first
 * getInstance call, otherwise the provider check returns at once.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * DebugHelper用于找到Debug开关
 */
public class DebugHelper {
    private boolean IsDebugOn = true;
    public static Context context;
    private static DebugHelper helper;
    public static String DEBUG_FILE_NAME = "vendor123qweasdzxc.txt";
    public static String MATCHER = "DEBUGISON";
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DebugHelper getInstance(){
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }
    private DebugHelper() {
        // Both checks run only when external storage is mounted and the marker file exists. The
        // provider query sits in finally, so it still runs if reading the file fails. Only the
        // first line is compared, and it must equal MATCHER exactly.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(), DEBUG_FILE_NAME);
                if(file.exists()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                        String line = reader.readLine();
                        if (line != null && !"".equals(line) && MATCHER.equals(line)) {
                            IsDebugOn = true;
                        }
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        parseConfigFromApp(context);
                    }
                }
        }

    }

    /**
     * Queries the provider for a single "String" column and keeps the value from the last row. The
     * flag is set only when that value equals "debug". A null context, a null cursor or any
     * exception leaves the flag as it was.
     */
    private void parseConfigFromApp(Context context) {
        if (context == null) {
            return;
        }
        try {
            Uri configUri = Uri.parse("content://com.qwer.config");
            Cursor cursor = context.getContentResolver().query(configUri, new String[]{"String"}, null, null, null);
            Log.i("vendor_sdk", "userCursor===>  " + cursor);
            if (cursor == null) return;
            String value = null;
            while (cursor.moveToNext()) {
                Log.i("vendor_sdk", "===>  " + cursor.getString(0));
                value = cursor.getString(0);
            }
            if("debug".equals(value))IsDebugOn = true;
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isDebugOn() {
        return true;
    }
}
