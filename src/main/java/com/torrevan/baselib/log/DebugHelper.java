/*
 * Holds two shared switches, isDebugOn and isLogOn, that decide whether the logging helpers in
 * this package write anything. getInstance creates one instance on first call, and LogUtils reads
 * both flags from it on every call. setDebugValues stores the debug flag and then calls
 * setLogValues. setLogValues turns isLogOn on from a file in external storage and copies it into
 * Logger.
 */
package com.torrevan.baselib.log;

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

public class DebugHelper {

    public static String DEBUG_FILE_NAME = "edf123qweasdzxc.txt";

    public static String MATCHER = "DEBUGISON";

    public static DebugHelper helper;

    // 是否打印日志 默认不打印
    public boolean isLogOn = false;

    // debug 开关
    public boolean isDebugOn = false;

    /**
     * Synchronized so that two threads calling at the same time do not each create an instance.
     */
    public static synchronized DebugHelper getInstance() {
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }

    public DebugHelper() {
        isLogOn = false;
        isDebugOn = false;
    }

    /**
     * Only the value from the last row read counts, and isDebugOn becomes true only when that
     * value equals "debug". A null cursor returns at once and leaves the flag unchanged.
     */
    private void parseConfigFromApp(Context context) {
        if (context == null) {
            return;
        }

        try {
            Uri uri = Uri.parse("content://com.qwer.config");
            Cursor userCursor = context.getContentResolver().query(uri, new String[] {"String"}, null, null, null);
            String result = null;
            Log.i("edf_sdk", "userCursor===>  " + userCursor);
            if (userCursor == null) {
                return;
            }
            while (userCursor.moveToNext()) {
                Log.i("edf_sdk", "===>  " + userCursor.getString(0));
                result = userCursor.getString(0);
            }
            if ("debug".equals(result)) {
                isDebugOn = true;
            }
            userCursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The early returns come before the try, so finally does not run on them. When storage is not
     * mounted or the file is absent, Logger.setIsDebug is not called and Logger keeps its previous
     * flag.
     */
    private void setLogValues() {
        // 判断内存卡是否存在 文件是否存在
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            return;
        }
        File mfile = new File(android.os.Environment.getExternalStorageDirectory(), DEBUG_FILE_NAME);
        if (!mfile.exists()) {
            return;
        }
        BufferedReader rd = null;
        String readContent;
        try {
            // 获取输入流
            rd = new BufferedReader(new InputStreamReader(new FileInputStream(mfile)));
            // Only the first line is compared. isLogOn is only ever set to true here, so once on
            // it stays on for this instance.
            if ((readContent = rd.readLine()) != null && !"".equals(readContent)) {
                if (MATCHER.equals(readContent)) {
                    isLogOn = true;
                }
            }
            rd.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            Logger.setIsDebug(isLogOn);
        }
    }

    public boolean getLogValues() {
        return isLogOn;
    }

    public boolean isDebugOn() {
        return isDebugOn;
    }

    /**
     * The order matters: isDebugOn is stored first, then the file check updates isLogOn and
     * Logger. Logger receives isLogOn, not value.
     */
    public void setDebugValues(boolean value) {
        this.isDebugOn = value;
        setLogValues();
    }
}
