/*
 * Wraps the ThinkingData SDK as an AbsAnalytics plugin. init reads the app id and server URL from
 * config, creates the shared SDK instance and starts it as a guest identified by the local UUID
 * from SDKInfoCache. Until init gets that far, thinkingAnalyticsSDK stays null and event and
 * property calls return without sending. doCustomizeEvent adds fields by event name, merges them
 * into a ThinkingData base JSON, tracks the event, and then clears role or account entries in
 * SDKInfoCache for role-switch and logout events. The first open_game stores a midnight timestamp
 * in preferences, which later open_game events use to compute retained_day.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.torrevan.baselib.log.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the ThinkingInAnalytics sdk wrapper
 *
 */
public class ThinkingAnalytics extends AbsAnalytics {

    private final static String THINKINGANALYTICS= "THINKINGANALYTICS_ENABLE_CONFIG";

    private static final String THINKING_SERVER_URL_KEY = "TA_SERVER_URL";
    private static final String THINGKING_PARAMS = "TA_APP_ID";

    /**
     * Filled by getParams during init and kept in static fields.
     */
    private static String THINKING_DEV_APPID;
    public static String THINKING_SERVER_URL;


    /**
     * Holder class: the JVM initializes it, and so creates the instance, once, when getInstance
     * first reads INTSANCE.
     */
    private static class ThinkInstance {
        static final ThinkingAnalytics INTSANCE = new ThinkingAnalytics();
    }

    private ThinkingAnalytics() {

    }

    /**
     * Null until init passes both checks; the event and property methods test it before use.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK;

    @Override
    public boolean isSupport() {
        // Support depends on whether AssetsUtil can load the ThinkingData SDK class.
        Class<?> clazz = AssetsUtil.getClass("cn.thinkingdata.android.ThinkingAnalyticsSDK");
        if (clazz == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isTurnoff(Context context) {
        return getConfigParamsEnable(context, THINKINGANALYTICS);
    }

    /**
     * Returns true when either the app id or the server URL is missing; init then stops before
     * creating the SDK, and events and user properties are dropped.
     */
    private boolean getParams(Context context){
        THINKING_DEV_APPID = getParams(context,THINGKING_PARAMS);
        THINKING_SERVER_URL = getParams(context,THINKING_SERVER_URL_KEY);
        if (TextUtils.isEmpty(THINKING_DEV_APPID) || TextUtils.isEmpty(THINKING_SERVER_URL)) {
            return true;
        }
        return false;
    }
    public static ThinkingAnalytics getInstance() {
        return ThinkInstance.INTSANCE;
    }

    @Override
    public String getAnalyticsPluginName() {
        return "ThinkingAnalytics";
    }

    @Override
    protected String getSimpleName() {
        return "ThinkingAnalytics";
    }

    @Override
    public void init(Context context) {
        if (!isEnable(context)){
            return;
        }
        // A missing id or URL ends init here, leaving the SDK instance null.
        if (getParams(context)) return;
        String productName = context.getPackageName();
        TDConfig instance = TDConfig.getInstance(context, THINKING_DEV_APPID, THINKING_SERVER_URL, productName);
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(instance);

        //登出当前id，设置成游客
        thinkingAnalyticsSDK.logout();
        //设置游客id
        thinkingAnalyticsSDK.identify(SDKInfoCache.getInstance().getLocalUUID(context));
    }

    @Override
    public void loginPoint(Context context, String userId) {

    }

    @Override
    public void registPoint(Context context, String userId) {

    }

    @Override
    public void payPoint(Context context, HashMap<String, Object> hashMap) {

    }

    @Override
    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap) {
        // "activate", in any letter case, is sent as a TDFirstEvent whose check id is the local
        // UUID. Every other name is tracked as a normal event.
        if (eventName.equalsIgnoreCase("activate")) {
            doCustomizeEvent(context, eventName, true, SDKInfoCache.getInstance().getLocalUUID(context), hashMap);
        } else {
            doCustomizeEvent(context, eventName, false, null, hashMap);
        }
    }

    @Override
    public void doPointRole(Context context, String eventName, HashMap<String, Object> hashMap) {

    }

    @Override
    public void preOrder(Context context, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    public void doCustomizeEvent(Context context, String eventName, boolean isFirstEvent, String firstCheckId, HashMap<String, Object> hashMap) {
        // The copy keeps fields added below, such as retained_day and charging_money, out of the
        // caller's map.
        HashMap<String, Object> newHashMap = new HashMap<>(hashMap);
        Logger.d("ThinkingData doCustomizeEvent eventName = " + eventName.toString() + " hashMap = " + newHashMap);
        boolean enable = isEnable(context);
        Logger.d("ThinkingData doCustomizeEvent" + !enable);
        if (!enable || thinkingAnalyticsSDK == null) {
            return;
        }
        ThinkingData thinkingData = new ThinkingData();
        JSONObject jobject;
        if (eventName.equals("enter_game")) {
            Logger.d("thinkingAnalyticsSDK login");
            //登录成功后#account_id更改为服务器角色id，用户登出时重置为游客id
            thinkingAnalyticsSDK.login(SDKInfoCache.getInstance().getValueByCache(context, "role_id"));
        } else if (eventName.equals("sdk_login")) {
            Logger.d("thinkingAnalyticsSDK sdk_login");
            // Clears the cached account fields so that getValueByCache fetches the new account's
            // values.
            resetLoginData();
        } else if (eventName.equals("open_game")) {
            // The first open_game stores today's midnight. If the value still reads 0 after that,
            // the event is not tracked.
            long activeTimestamp = getActiveTimestamp(context);
            if (0 == activeTimestamp) {
                setActiveTimestamp(context);
            }
            activeTimestamp = getActiveTimestamp(context);
            if (activeTimestamp == 0) {
                return;
            }
            Calendar instance = Calendar.getInstance(TimeZone.getDefault());
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);

            long currentTime = instance.getTimeInMillis();
            long timeS = currentTime - activeTimestamp;
            long distance = 1000 * 60 * 60 * 24;
            // Whole days between the stored midnight and today's midnight, rounded because a day
            // with a daylight-saving change is an hour shorter or longer. For example, 3 *
            // 86,400,000 ms gives retained_day 3, and the day of first open gives 0.
            int retainedDay = (int) Math.round((double) timeS / distance);
            Log.i("Point", " eventName ==  activeTime: " + activeTimestamp + " ,currentTime :" + currentTime + " , timeS: " + timeS);
            //留存天数
            newHashMap.put("retained_day", retainedDay);
        } else if (eventName.equals("sdk_initiated_checkout") || eventName.equals("sdk_initiated_success")) {
            // handleMoney divides the integer amount by 100, so "1999" becomes 19.99; a missing or
            // null value gives 0.
            newHashMap.put("charging_money", handleMoney(newHashMap));
        }

        // Base fields come first, and event fields written after them replace any base field with
        // the same key.
        jobject = thinkingData.buildJson();

        Logger.d("ThinkingData hashMap = " + newHashMap.toString());

        try {
            for (String key : newHashMap.keySet()) {
                jobject.put(key, newHashMap.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("ThinkingData = " + jobject.toString());

        if (isFirstEvent) {
            TDFirstEvent firstEvent = new TDFirstEvent(eventName, jobject);
            if (!TextUtils.isEmpty(firstCheckId)) {
                firstEvent.setFirstCheckId(firstCheckId);
            }
            thinkingAnalyticsSDK.track(firstEvent);
        } else {
            thinkingAnalyticsSDK.track(eventName, jobject);
        }

        // Cleanup runs after tracking, so this event still carries the role and account values
        // that are being cleared.
        if (eventName.equals("switch_roles")) {
            Logger.d("thinkingAnalyticsSDK switch_roles");
            thinkingAnalyticsSDK.logout();
            clearCacheRoleData();
        } else if (eventName.equals("sdk_account_logout")) {
            clearCacheAccountAndRoleData();
        }
    }

    /**
     * Clears account fields only; server and role entries stay.
     */
    private void resetLoginData() {
        SDKInfoCache.clearValue("account_id");
        SDKInfoCache.clearValue("account_num");
        SDKInfoCache.clearValue("channel_account_id");
        SDKInfoCache.clearValue("phone");
    }

    private void clearCacheAccountAndRoleData() {
        SDKInfoCache.clearValue("account_id");
        SDKInfoCache.clearValue("account_num");
        SDKInfoCache.clearValue("channel_account_id");
        SDKInfoCache.clearValue("phone");
        SDKInfoCache.clearValue("server_id");
        SDKInfoCache.clearValue("role_id");
        SDKInfoCache.clearValue("role_name");
    }

    private void clearCacheRoleData() {
        SDKInfoCache.clearValue("server_id");
        SDKInfoCache.clearValue("role_id");
        SDKInfoCache.clearValue("role_name");
    }

    public void doPropertiesEvent(Context context, PropertiesType type, HashMap<String, Object> hashMap) {
        boolean enable = isEnable(context);
        if (!enable || thinkingAnalyticsSDK == null) {
            return;
        }
        // With user_add, numbers must keep their type for the SDK to add them.
        JSONObject jobject = new ThinkingData().buildJson();
        try {
            for (String key : hashMap.keySet()) {
                // user_add values are sent as given, as it adds numbers. Other values are sent as
                // text, so null becomes "null" and numbers are sent as strings.
                jobject.put(key, type == PropertiesType.user_add ? hashMap.get(key) : hashMap.get(key) + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other PropertiesType value falls through without sending anything.
        switch (type) {
            case user_add:
                thinkingAnalyticsSDK.user_add(jobject);
                break;
            case user_set:
                thinkingAnalyticsSDK.user_set(jobject);
                break;
            case user_setOnce:
                thinkingAnalyticsSDK.user_setOnce(jobject);
                break;
        }
    }

    /**
     * Stores today's local midnight, not the current time. That keeps the retained_day difference
     * a whole number of days, give or take a daylight-saving hour.
     */
    public void setActiveTimestamp(Context context) {
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long time = instance.getTimeInMillis();
        Log.i("Point", " eventName ==  setActiveTimestamp: " + time);
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putLong("Timestamp", time).apply();
    }

    /**
     * A result of 0 means no timestamp has been stored yet.
     */
    public long getActiveTimestamp(Context context) {
        return context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getLong("Timestamp", 0);
    }

    /**
     * charging_money must be an integer or its text; a value such as "19.99" makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public double handleMoney(HashMap hashMap) {
        if (!hashMap.containsKey("charging_money")) {
            return 0;
        }
        Object value = hashMap.get("charging_money");
        if (value == null) {
            return 0;
        }
        int money = Integer.parseInt(String.valueOf(value));
        return money / 100.0;
    }

}
