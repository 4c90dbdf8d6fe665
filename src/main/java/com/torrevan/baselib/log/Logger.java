/*
 * Writes messages to Android Log under TAG or a given tag, gated by its own static isDebugOn
 * rather than by DebugHelper directly. That flag takes DebugHelper's isDebugOn when this class is
 * first initialized. After that it changes only through setIsDebug, which DebugHelper.setLogValues
 * calls with isLogOn.
 */
package com.torrevan.baselib.log;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    public static final String TAG = "cmge_sdk";

    public static boolean isDebugOn = DebugHelper.getInstance().isDebugOn();

    public Logger() {
    }

    public static void d(Object obj) {
        if (!isDebugOn) {
            return;
        }
        String message = null;
        if (obj == null) {
            message = "null";
        } else {
            Class<?> objClass = obj.getClass();
            // Arrays are written out element by element: int[]{1, 2} becomes "int[] [ 1, 2 ]". A
            // nested array element appears as its own toString.
            if (objClass.isArray()) {
                StringBuilder buffer = new StringBuilder(objClass.getSimpleName());
                buffer.append(" [ ");
                int len = Array.getLength(obj);
                for (int i = 0; i < len; i++) {
                    if (i != 0) {
                        buffer.append(", ");
                    }
                    buffer.append(Array.get(obj, i));
                }
                buffer.append(" ]");
                message = buffer.toString();
            } else {
                message = "" + obj;
            }
        }
        Log.d(TAG, message);
    }

    public static void e(String msg) {
        print_red(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        print_red(tag, String.valueOf(msg));
    }

    public static void print_red(String msg) {
        print_red(TAG, msg);
    }

    /**
     * Every e and print_red overload ends here, and a null msg is logged as "null".
     */
    public static void print_red(String tag, String msg) {
        if (!isDebugOn) {
            return;
        }
        Log.e(tag, String.valueOf(msg));
    }

    public static void setIsDebug(boolean debug) {
        isDebugOn = debug;
    }
}
