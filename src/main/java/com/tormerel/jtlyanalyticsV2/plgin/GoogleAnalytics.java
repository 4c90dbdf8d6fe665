/*
 * Forwards game and SDK events to Firebase Analytics, gated at each gated call on two checks: the
 * Firebase Analytics class can be loaded, and the manifest meta-data FIREBASE_ENABLE_CONFIG reads
 * "true". Callers use the single instance from getInstance, mostly through doCustomizeEvent. That
 * method checks the gate once and dispatches by event name to per-event methods, which pick fields
 * from the caller's map, turn them into a string Bundle with GoogleConstants.getBundle and log
 * them. The SharedPreferences file "ADID" holds shared state: the first-open midnight timestamp,
 * the once-only retention flags and the Firebase app instance id. Retention events need
 * setActiveTimestamp to have run on an earlier day before retain can send anything.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class GoogleAnalytics {

    /**
     * Manifest meta-data key read by isTurnoff; only a value equal to "true", ignoring case, opens
     * the gate.
     */
    private static final String FIREBASE = "FIREBASE_ENABLE_CONFIG";

    private GoogleAnalytics() {
    }

    /**
     * INSTANCE is built when the JVM first initializes this holder, which happens on the first
     * getInstance call. Class initialization runs once, so all callers share one object.
     */
    private static class AnalyticsInstance {
        private static GoogleAnalytics INSTANCE = new GoogleAnalytics();
    }

    public static GoogleAnalytics getInstance() {
        return AnalyticsInstance.INSTANCE;
    }

    public boolean isSupport() {
        // Loads the class by name through reflection; null means the Firebase Analytics library is
        // not present at runtime, so every gated method returns without calling Firebase.
        return GoogleConstants.getClass("com.google.firebase.analytics.FirebaseAnalytics") != null;

    }

    public boolean isTurnoff(Context mContext) {
        // True only when the manifest meta-data under FIREBASE is the text "true" in any case; a
        // missing key or any other value gives false.
        return GoogleConstants.getConfigParamsEnable(mContext, FIREBASE);
    }

    public boolean isEnable(Context context) {
        // getStackTrace()[0] is getStackTrace itself and [1] is isEnable, so index 3 logs the
        // frame two calls above isEnable, which is whoever called the gated method.
        Log.i("egmc", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc", GoogleAnalytics.class.getSimpleName() + "  isSupport = " + isSupport());
        Log.i("egmc", "isTurnoff = " + isTurnoff(context));
        // Both checks run again here after the logging, so the reflection lookup and the meta-data
        // read each happen twice per call.
        return (isSupport() && isTurnoff(context));
    }

    public void init(Context context) {
        if (!isEnable(context))
            return;
        // Turns collection on explicitly; skipped entirely when the gate is closed.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }

    public void loginPoint(Context context, HashMap<String, Object> values) {
        if (!isEnable(context))
            return;
        Bundle bundle = new Bundle();
        // Starts an asynchronous fetch whose result only goes into SharedPreferences; the login
        // event below is logged without waiting for it and does not carry the id.
        getGoogleFirebaseAppInstanceId(context);
        // The login method comes from the generic_enum entry and the user id from account_id;
        // String.valueOf turns a missing entry into the text "null" instead of dropping the
        // parameter.
        bundle.putString(GoogleConstants.METHOD, String.valueOf(GoogleConstants.getHashMapParams(values, "generic_enum")));
        bundle.putString("user_id", String.valueOf(GoogleConstants.getHashMapParams(values, GoogleConstants.USERID)));
        FirebaseAnalytics.getInstance(context).logEvent("login", bundle);
    }

    public void registPoint(Context context, HashMap<String, Object> values) {
        if (!isEnable(context))
            return;
        Bundle bundle = new Bundle();
        // Same fields as loginPoint but logged as Firebase's "sign_up" event, and without the app
        // instance id fetch.
        bundle.putString(GoogleConstants.METHOD, String.valueOf(GoogleConstants.getHashMapParams(values, "generic_enum")));
        bundle.putString("user_id", String.valueOf(GoogleConstants.getHashMapParams(values, GoogleConstants.USERID)));
        FirebaseAnalytics.getInstance(context).logEvent("sign_up", bundle);
    }

    public void sdkLoginPoint(Context context, HashMap<String, Object> values) {
        // No gate check here; unlike loginPoint, only user_id is sent, under the event name
        // sdk_login.
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put("user_id", GoogleConstants.getHashMapParams(values, GoogleConstants.USERID));
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        FirebaseAnalytics.getInstance(context).logEvent(GoogleConstants.SDK_LOGIN, bundle);
    }

    public void createNewRolePoint(Context context, HashMap<String, Object> values) {
        // This method and the role and checkout methods below do not check the gate themselves;
        // doCustomizeEvent checks it before calling them.
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put(GoogleConstants.ROLEID, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLEID));
        bundleMap.put(GoogleConstants.ROLENAME, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLENAME));
        bundleMap.put(GoogleConstants.SERVERID, GoogleConstants.getHashMapParams(values, GoogleConstants.SERVERID));
        // getBundle stores every value as a string, so a role id absent from the input appears as
        // "null".
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        FirebaseAnalytics.getInstance(context).logEvent(GoogleConstants.CREATE_NEW_ROLE, bundle);
    }

    public void enterGamePoint(Context context, HashMap<String, Object> values) {
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put(GoogleConstants.ROLEID, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLEID));
        bundleMap.put(GoogleConstants.ROLENAME, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLENAME));
        bundleMap.put(GoogleConstants.SERVERID, GoogleConstants.getHashMapParams(values, GoogleConstants.SERVERID));
        bundleMap.put(GoogleConstants.LEVEL, GoogleConstants.getHashMapParams(values, GoogleConstants.LEVEL));
        bundleMap.put(GoogleConstants.VIPLEVEL, GoogleConstants.getHashMapParams(values, GoogleConstants.VIPLEVEL));
        bundleMap.put(GoogleConstants.POWERVALUE, GoogleConstants.getHashMapParams(values, GoogleConstants.POWERVALUE));
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        FirebaseAnalytics.getInstance(context).logEvent(GoogleConstants.ENTER_GAME, bundle);
    }

    public void preInitiatedCheckoutOrder(Context context, HashMap<String, Object> values) {
        HashMap<String, Object> bundleMap = new HashMap<>();
        // handleMoney converts the amount from hundredths, e.g. charging_money 599 becomes 5.99,
        // which getBundle then stores as the string "5.99".
        bundleMap.put("value", handleMoney(values));
        bundleMap.put("currency", GoogleConstants.getHashMapParams(values, GoogleConstants.AMOUNTTYPE));
        bundleMap.put("item_id", GoogleConstants.getHashMapParams(values, GoogleConstants.BUYPRODUCTID));
        // transaction_id comes from channel_order_id; the three checkout methods build the same
        // Bundle and differ only in event name.
        bundleMap.put("transaction_id", GoogleConstants.getHashMapParams(values, GoogleConstants.SDKZFID));
        bundleMap.put(GoogleConstants.ROLEID, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLEID));
        bundleMap.put(GoogleConstants.ROLENAME, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLENAME));
        bundleMap.put(GoogleConstants.SERVERID, GoogleConstants.getHashMapParams(values, GoogleConstants.SERVERID));
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        FirebaseAnalytics.getInstance(context).logEvent(GoogleConstants.PRE_INITIATED_CHECKOUT, bundle);
    }

    public void initiatedCheckoutOrder(Context context, HashMap<String, Object> values) {
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put("value", handleMoney(values));
        bundleMap.put("currency", GoogleConstants.getHashMapParams(values, GoogleConstants.AMOUNTTYPE));
        bundleMap.put("item_id", GoogleConstants.getHashMapParams(values, GoogleConstants.BUYPRODUCTID));
        bundleMap.put("transaction_id", GoogleConstants.getHashMapParams(values, GoogleConstants.SDKZFID));
        bundleMap.put(GoogleConstants.ROLEID, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLEID));
        bundleMap.put(GoogleConstants.ROLENAME, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLENAME));
        bundleMap.put(GoogleConstants.SERVERID, GoogleConstants.getHashMapParams(values, GoogleConstants.SERVERID));
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        // Logged as "initiated_checkout", not under the sdk_initiated_checkout name it was
        // dispatched by.
        FirebaseAnalytics.getInstance(context).logEvent("initiated_checkout", bundle);
    }

    public void initiatedCheckoutSuccess(Context context, HashMap<String, Object> values) {
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put("value", handleMoney(values));
        bundleMap.put("currency", GoogleConstants.getHashMapParams(values, GoogleConstants.AMOUNTTYPE));
        bundleMap.put("item_id", GoogleConstants.getHashMapParams(values, GoogleConstants.BUYPRODUCTID));
        bundleMap.put("transaction_id", GoogleConstants.getHashMapParams(values, GoogleConstants.SDKZFID));
        bundleMap.put(GoogleConstants.ROLEID, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLEID));
        bundleMap.put(GoogleConstants.ROLENAME, GoogleConstants.getHashMapParams(values, GoogleConstants.ROLENAME));
        bundleMap.put(GoogleConstants.SERVERID, GoogleConstants.getHashMapParams(values, GoogleConstants.SERVERID));
        Bundle bundle = GoogleConstants.getBundle(bundleMap);
        // The completed payment is logged as Firebase's "purchase" event with the same fields as
        // the two checkout steps.
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle);
    }

    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> values) {
        // One gate check covers every branch below, including the methods that do not check it
        // themselves.
        if (!isEnable(context))
            return;
        // A switch on a String throws NullPointerException when eventName is null.
        switch (eventName) {
            case GoogleConstants.SDK_REGISTER://注册
                registPoint(context, values);
                break;

            case GoogleConstants.SDK_LOGIN://登录
                loginPoint(context, values);
                break;

            case GoogleConstants.OPENGAME://打开app
                // getActiveTimestamp returns 0 when nothing is stored, so only the first open_game
                // writes today's midnight; later opens keep that first value, which retain
                // measures from.
                if (0 == getActiveTimestamp(context)) {
                    setActiveTimestamp(context);
                }
                // Also runs on the first open, where the gap is 0 days and retain sends nothing.
                retain(context, values);
                break;

            case GoogleConstants.CREATE_NEW_ROLE://创角
                createNewRolePoint(context, values);
                break;

            case GoogleConstants.ENTER_GAME://进入游戏
                enterGamePoint(context, values);
                break;
            case GoogleConstants.PRE_INITIATED_CHECKOUT:
                preInitiatedCheckoutOrder(context, values);
                break;
            case GoogleConstants.INITIATED_CHECKOUT://生成订单 交易发起事件
                initiatedCheckoutOrder(context, values);
                break;
            case GoogleConstants.INITIATED_CHECKOUT_SUCCESS://交易成功事件
                initiatedCheckoutSuccess(context, values);
                break;

            case GoogleConstants.TUTORIAL_BEGIN://新手事件开始
                // The whole input map is sent, every value as a string.
                FirebaseAnalytics.getInstance(context).logEvent("tutorial_begin", GoogleConstants.getBundle(values));
                break;
            case GoogleConstants.TUTORIAL_COMPLETE://新手事件完成
                FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete", GoogleConstants.getBundle(values));
                break;
            case GoogleConstants.PASS_DUNGEON://有意义关卡
                String isImportant = String.valueOf(values.get("is_important"));
                // is_important must be an integer string; a missing entry becomes "null" and
                // parseInt throws NumberFormatException. Only 1 sends an event, e.g. dungeon_id 12
                // gives "pass_dungeon_12".
                if (1 == Integer.parseInt(isImportant)) {
                    String name = values.get("dungeon_id") == null ? null : String.valueOf(values.get("dungeon_id"));
                    if (TextUtils.isEmpty(name)) {
                        GoogleConstants.logPrint("pass_dungeon", "dungeon_id ");
                        // return rather than break leaves the method without logging anything for
                        // this event.
                        return;
                    }
                    FirebaseAnalytics.getInstance(context).logEvent("pass_dungeon_" + name, GoogleConstants.getBundle(values));
                }
                break;

            case GoogleConstants.TRIGGER_LEVELUP://触发角色升级事件
                String levelType = values.get("level_type") == null ? null : String.valueOf(values.get("level_type"));
                if (TextUtils.isEmpty(levelType)) {
                    GoogleConstants.logPrint("trigger_levelup", "level_type");
                    return;
                }
                // Only level_type "level", in any case, sends an event; other types end silently.
                // For example, after_level 30 gives "achieved_level_30".
                if (levelType.equalsIgnoreCase("level")) {
                    String afterLevel = values.get("after_level") == null ? null : String.valueOf(values.get("after_level"));
                    if (TextUtils.isEmpty(afterLevel)) {
                        GoogleConstants.logPrint("trigger_levelup", "after_level");
                        return;
                    }
                    FirebaseAnalytics.getInstance(context).logEvent("achieved_level_" + afterLevel, GoogleConstants.getBundle(values));
                }
                break;
            case GoogleConstants.CLIENT_DELIVERY://商品发放，事件名按商品区分
                // The id becomes part of the event name, e.g. "buy_product_" plus the id.
                String productID = values.get("product_id") == null ? null : String.valueOf(values.get("product_id"));
                // A missing or empty product_id is logged as an error and nothing is sent.
                if (TextUtils.isEmpty(productID)) {
                    GoogleConstants.logPrint("client_delivery", "product_id");
                    return;
                }
                FirebaseAnalytics.getInstance(context).logEvent("buy_product_" + productID, GoogleConstants.getBundle(values));
                break;
            default:
                // Any other name, including the GoogleConstants names without a case here, is sent
                // unchanged with the whole map.
                FirebaseAnalytics.getInstance(context).logEvent(eventName, GoogleConstants.getBundle(values));
                break;
        }
    }


    /**
     * Reads charging_money as a whole number of hundredths and returns units, e.g. 1200 gives
     * 12.0. A missing entry gives 0, and a non-integer string makes parseInt throw.
     */
    public double handleMoney(HashMap values) {
        Object money = GoogleConstants.getHashMapParams(values, "charging_money");
        if (null == money)
            return 0;
        return Integer.parseInt(String.valueOf(money)) / 100.0;
    }

    private void getGoogleFirebaseAppInstanceId(final Context context) {
        if (!isEnable(context))
            return;
        // The listeners run later, after this method has returned.
        FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                try {
                    if (task.isSuccessful()) {
                        // An empty or null id leaves any stored value untouched.
                        if (TextUtils.isEmpty(task.getResult()))
                            return;
                        String appInstanceId = task.getResult().toString();
                        Log.e("Point", "  ================ Google appInstanceId " + appInstanceId);
                        // apply writes asynchronously; nothing in this class reads the key back.
                        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putString("GOOGLEAPPINSTANCEID", appInstanceId).apply();
                    }
                } catch (Exception e) {
                    Log.e("Point", "  ================ Google appInstanceId FAILED");
                    // Storing null through the editor removes the key, so a failed fetch clears
                    // any previously stored id.
                    context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putString("GOOGLEAPPINSTANCEID", null).apply();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("Point", "  ================ Google appInstanceId FAILED");
                context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putString("GOOGLEAPPINSTANCEID", null).apply();
            }
        });
    }

    public void setFirebaseUserId(Context context, String userId) {
        if (!isEnable(context))
            return;
        // The id is passed to Firebase unchanged, behind the same gate as the other entry points.
        FirebaseAnalytics.getInstance(context).setUserId(userId);
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public String getAnalyticsPluginName() {
        return "GoogleAnalytics";
    }


    public void setActiveTimestamp(Context context) {
        // Uses the device's default time zone, so the stored value is that zone's midnight at the
        // start of today, in epoch milliseconds.
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timestamp = instance.getTimeInMillis();

        Log.i("Point", " eventName ==  setActiveTimestamp: " + timestamp);
        // doCustomizeEvent calls this only while no value is stored, so the day of the first open
        // is kept.
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putLong("Timestamp", timestamp).apply();
    }

    public long getActiveTimestamp(Context context) {
        // 0 is the default when unset and serves as the "never opened" marker for both
        // doCustomizeEvent and retain.
        return context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getLong("Timestamp", 0);
    }

    /**
     * 获取当前最新活跃时间戳 和最老活跃时间戳 求差
     */
    public void retain(Context context, HashMap<String, Object> values) {
        long currentTimestamp;
        long activeTime = getActiveTimestamp(context);
        // Without a stored first-open day there is nothing to measure the gap from.
        if (activeTime == 0) {
            return;
        }

        // Today's local midnight, computed the same way as in setActiveTimestamp, so the
        // difference is whole days apart from daylight-saving shifts.
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        currentTimestamp = instance.getTimeInMillis();

        long timeS = currentTimestamp - activeTime;
        Log.i("Point", " eventName ==  activeTime: " + activeTime + " ,currentTime :" + currentTimestamp + " , timeS: " + timeS);
        String retainDay;


        // This counts whole days between two local midnights, rounded because a day with a
        // daylight-saving change is an hour shorter or longer. A 1-day gap sends dev_ratain_2, 2
        // days sends dev_ratain_3 and 6 days sends dev_ratain_7. For example, 172,800,000 /
        // 86,400,000 = 2 gives "dev_ratain_3". Gaps of 0, 3 to 5, or more than 6 days send
        // nothing.
        int days = (int) Math.round(timeS / (24 * 60 * 60 * 1000.0));
        if (days == 1) {
            retainDay = "2";
            Log.i("Point", " eventName == 1  timeS: " + timeS);
        } else if (days == 2) {
            retainDay = "3";
            Log.i("Point", " eventName == 3  timeS: " + timeS);
        } else if (days == 6) {
            retainDay = "7";
            Log.i("Point", " eventName ==7  timeS: " + timeS);
        } else {
            Log.i("Point", " eventName : " + "dev_ratain_" + " , " + "<1 times >7 ");
            return;
        }
        String eventName = "dev_ratain_" + retainDay;
        // Each dev_ratain_N is sent at most once while the preferences last: the flag is checked,
        // then set before logging, so a second open on the same day sends nothing.
        if (context.getSharedPreferences("ADID", Context.MODE_PRIVATE).getBoolean(eventName, false))
            return;

        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putBoolean(eventName, true).apply();
        FirebaseAnalytics.getInstance(context).logEvent(eventName, GoogleConstants.getBundle(values));
    }
}
