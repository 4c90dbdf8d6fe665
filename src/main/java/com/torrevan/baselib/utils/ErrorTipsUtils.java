package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ErrorTipsUtils {

    /**
     * Shows "tips(code) msg" as a toast. Callers run on background threads, so the toast is posted
     * to the main thread.
     */
    public static void showErrorTips(final Context context, final String tips, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, tips + "(" + code + ") " + msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
