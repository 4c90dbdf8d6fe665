/* Stand-in for the TopOn (AnyThink) ad SDK's entry point: no ad network; ads load once init got an app id and key. */
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "anythink";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile boolean debug;
    private static volatile String appId;

    public static void setNetworkLogDebug(boolean on) {
        debug = on;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration " + context.getPackageName() + (appId == null ? ": not initialized" : ": initialized"));
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"model\":\"" + Build.MODEL + "\",\"package\":\"" + context.getPackageName() + "\"}");
    }

    public static void init(Context context, String id, String key) {
        appId = TextUtils.isEmpty(id) || TextUtils.isEmpty(key) ? null : id;
        if (debug) Log.i(TAG, "init " + id);
    }

    /** Runs an ad callback later on the main thread, as the SDK does. */
    public static void later(Runnable callback) {
        main.post(callback);
    }

    /** Why a placement cannot load now, or null when it can. */
    public static AdError loadError(String placementId) {
        if (appId == null) return new AdError("2001", "SDK not initialized");
        return TextUtils.isEmpty(placementId) ? new AdError("2002", "placement id is empty") : null;
    }
}
