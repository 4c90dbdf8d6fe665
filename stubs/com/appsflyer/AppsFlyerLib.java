/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). Not the real SDK: after init and
 * start it keeps logged events in memory; the AppsFlyer id is made once per install and kept in
 * preferences. It has no attribution data, so the conversion listener is never called.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private boolean started;
    public boolean debugLog;
    public boolean collectAndroidId;
    public String customerUserId;
    /** Logged events: name, then the values. */
    public final List<Object[]> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        if (devKey != null && !devKey.isEmpty()) started = true;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (started) events.add(new Object[]{eventName, eventValues});
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }
}
