/*
 * Static wrappers over Android Log that write only when DebugHelper reports isDebugOn or isLogOn.
 * They check the shared instance on each call, so a flag change takes effect at once. The
 * one-argument forms pass a null tag to the two-argument forms, which replace a null tag with
 * LOG_TAG. The e variants drop a null message, while d, i and w log it as the text "null".
 */
package com.torrevan.baselib.log;

import android.util.Log;

public class LogUtils {

    /**
     * Default tag for calls with a null tag. It is a mutable static, so reassigning it changes the
     * tag of every later call.
     */
    public static String LOG_TAG = "EDF_SDK";

    public LogUtils() {
    }

    public static void d(Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        d((String)null, msg);
    }

    public static void e(Object msg) {
        if(msg == null) {
            return;
        }
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        e((String) null, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        i((String) null, String.valueOf(msg));
    }

    public static void w(Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        w((String) null, String.valueOf(msg));
    }

    /**
     * Example: d(null, 5) with isLogOn true writes Log.d(LOG_TAG, "5"). With both flags false,
     * nothing is written.
     */
    public static void d(String tag, Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        if(tag == null) {
            Log.d(LOG_TAG, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if(msg == null) {
            return;
        }
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        if(tag == null) {
            Log.e(LOG_TAG, String.valueOf(msg));
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        if(tag == null) {
            Log.i(LOG_TAG, String.valueOf(msg));
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Object msg) {
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        if(tag == null) {
            Log.w(LOG_TAG, String.valueOf(msg));
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * The throwable is handed to Log.e, so its stack trace follows the message. It is written only
     * when msg is non-null and a flag is on.
     */
    public static void e(Throwable tr, String tag, Object msg) {
        if(msg == null) {
            return;
        }
        if(!DebugHelper.getInstance().isDebugOn() && !DebugHelper.getInstance().getLogValues()) {
            return;
        }
        if(tag == null) {
            Log.e(LOG_TAG, String.valueOf(msg), tr);
        } else {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
