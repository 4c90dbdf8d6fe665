/*
 * Wraps the AppsFlyer SDK in one lazily created singleton that turns the app's own event names and
 * parameter maps into AppsFlyer events. init must run first: it reads the dev key from manifest
 * meta-data into the static AF_DEV_KEY, configures and starts the SDK, and saves the AppsFlyer
 * UID. doCustomizeEvent drops every event while that key is empty or while isEnable is false.
 * Otherwise it dispatches on the event name, either to a builder that copies selected caller
 * fields under AppsFlyer keys or straight to logEvent with the caller's map. The open_game event
 * drives retention tracking, which keeps a first-open timestamp and one flag per retention event
 * in the ADID SharedPreferences file that init also writes.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AppsFlyer {

    /**
     * Shared by all callers. getParams fills it during init, and it stays empty until then;
     * doCustomizeEvent checks it before logging anything.
     */
    private static String AF_DEV_KEY = "";
    private static final String AF = "AF_ENABLE_CONFIG";
    private static final String AF_PARAMS = "AF_DEV_KEY";
    private static final String AFSPCACHE = "AF_SP_CACHE";


    private AppsFlyer() {
    }

    public static AppsFlyer getInstance() {
        return AppsFlyer.FlyerInstance.INSTANCE;
    }

    public boolean isEnable(Context context) {
        Log.i("egmc", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc", AppsFlyer.class.getSimpleName() + "  isSupport = " + isSupport());
        Log.i("egmc", "isTurnoff = " + isTurnoff(context));
        // Both checks must pass: the AppsFlyerLib class must load and the AF_ENABLE_CONFIG
        // meta-data must read true.
        return (isSupport() && isTurnoff(context));
    }

    public boolean isSupport() {
        return null != AFConstants.getClass("com.appsflyer.AppsFlyerLib");
    }

    /**
     * Returns true only when the AF_ENABLE_CONFIG meta-data reads true in any letter case; a
     * missing entry gives false.
     */
    public boolean isTurnoff(Context context) {
        return AFConstants.getConfigParamsEnable(context, AF);
    }


    public void init(Context context) {
        // A missing or empty AF_DEV_KEY meta-data ends init here, so the SDK is neither configured
        // nor started and no UID is saved.
        if (getParams(context)) {
            return;
        }

        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        // The listener only logs conversion and attribution results under tag APPFLYERS; nothing
        // from them is stored.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + conversionData.get(attrName));

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("APPFLYERS", " conversion error Message From appsflyers :  " + errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d("APPFLYERS", " attribute : " + attrName + "  =  " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("APPFLYERS", " attribution error Message From appsflyers :  " + errorMessage);
            }
        }, context);

        // Runs after init, so the SDK already holds the key and listener when it starts.
        AppsFlyerLib.getInstance().start(context);

        //save the appsflyer id
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        // Saved to the ADID preferences file, the same file that holds the retention timestamp and
        // flags.
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putString("APPSFLYERID", uid).apply();
    }

    private boolean getParams(Context context) {
        // Besides the check, this overwrites the shared AF_DEV_KEY; it returns true when the key
        // is null or empty.
        AF_DEV_KEY = AFConstants.getParams(context, AF_PARAMS);
        return TextUtils.isEmpty(AF_DEV_KEY);
    }


    /**
     * Copies account_id to af_user_id and generic_enum to af_registration_method. A missing field
     * is sent as a null value rather than left out.
     */
    public void loginPoint(Context context, HashMap<String, Object> hashMap) {

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFConstants.AFUSERID, AFConstants.getHashMapParams(hashMap, AFConstants.USERID));
        eventValue.put("af_registration_method", AFConstants.getHashMapParams(hashMap, "generic_enum"));

        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
    }

    /**
     * Builds the same two fields as loginPoint but sends them as af_complete_registration.
     */
    public void registPoint(Context context, HashMap<String, Object> hashMap) {

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFConstants.AFUSERID, AFConstants.getHashMapParams(hashMap, AFConstants.USERID));
        eventValue.put("af_registration_method", AFConstants.getHashMapParams(hashMap, "generic_enum"));
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    public void sdkLoginPoint(Context context, HashMap<String, Object> hashMap) {

        // The caller's map is ignored, so af_sdk_login always goes out with no parameters.
        HashMap<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(context, "af_sdk_login", eventValue);
    }

    /**
     * Copies role_id, role_name and server_id under the af_ role and server keys.
     */
    public void createNewRolePoint(Context context, HashMap<String, Object> hashMap) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFConstants.ROLEID, AFConstants.getHashMapParams(hashMap,"role_id"));
        eventValue.put(AFConstants.ROLENAME, AFConstants.getHashMapParams(hashMap,"role_name"));
        eventValue.put(AFConstants.SERVERID, AFConstants.getHashMapParams(hashMap,"server_id"));
        AppsFlyerLib.getInstance().logEvent(context, "af_create_new_role", eventValue);

    }


    public void enterGamePoint(Context context, HashMap<String, Object> hashMap) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFConstants.ROLEID, AFConstants.getHashMapParams(hashMap,"role_id"));
        eventValue.put(AFConstants.ROLENAME, AFConstants.getHashMapParams(hashMap,"role_name"));
        eventValue.put(AFConstants.SERVERID, AFConstants.getHashMapParams(hashMap,"server_id"));
        eventValue.put(AFConstants.LEVEL, AFConstants.getHashMapParams(hashMap,"level"));
        // The source key is read exactly as vip_Level, with a capital L.
        eventValue.put(AFConstants.VIPLEVEL, AFConstants.getHashMapParams(hashMap,"vip_Level"));
        eventValue.put(AFConstants.POWERVALUE, AFConstants.getHashMapParams(hashMap,"power_value"));

        AppsFlyerLib.getInstance().logEvent(context, "af_enter_game", eventValue);

    }

    // 付费点
    public void preInitiatedCheckoutOrder(Context context, HashMap<String, Object> hashMap) {

        // af_price comes from handleMoney, so charging_money 600 is sent as 6.0. The currency,
        // product, order and role fields are copied as given.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_price", handleMoney(hashMap));
        eventValue.put("af_currency", AFConstants.getHashMapParams(hashMap,AFConstants.AMOUNTTYPE));
        eventValue.put("af_content_id", AFConstants.getHashMapParams(hashMap,AFConstants.BUYPRODUCTID));
        eventValue.put("af_receipt_id", AFConstants.getHashMapParams(hashMap,AFConstants.SDKZFID));
        eventValue.put(AFConstants.ROLEID, AFConstants.getHashMapParams(hashMap,"role_id"));
        eventValue.put(AFConstants.ROLENAME,  AFConstants.getHashMapParams(hashMap,"role_name"));
        eventValue.put(AFConstants.SERVERID, AFConstants.getHashMapParams(hashMap,"server_id"));

        AppsFlyerLib.getInstance().logEvent(context,"af_pre_initiated_checkout", eventValue);

    }

    public void initiatedCheckoutOrder(Context context, HashMap<String, Object> hashMap) {

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_price", handleMoney(hashMap));
        eventValue.put("af_currency", AFConstants.getHashMapParams(hashMap,AFConstants.AMOUNTTYPE));
        eventValue.put("af_content_id", AFConstants.getHashMapParams(hashMap,AFConstants.BUYPRODUCTID));
        eventValue.put("af_receipt_id", AFConstants.getHashMapParams(hashMap,AFConstants.SDKZFID));
        eventValue.put(AFConstants.ROLEID, AFConstants.getHashMapParams(hashMap,"role_id"));
        eventValue.put(AFConstants.ROLENAME, AFConstants.getHashMapParams(hashMap,"role_name"));
        eventValue.put(AFConstants.SERVERID, AFConstants.getHashMapParams(hashMap,"server_id"));

        AppsFlyerLib.getInstance().logEvent(context,"af_initiated_checkout", eventValue);

    }

    /**
     * Sends the same fields as the two checkout builders, plus af_revenue, which carries the same
     * handleMoney result as af_price.
     */
    public void initiatedCheckoutSuccess(Context context, HashMap<String, Object> hashMap) {

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", handleMoney(hashMap));
        eventValue.put("af_price", handleMoney(hashMap));
        eventValue.put("af_currency", AFConstants.getHashMapParams(hashMap,AFConstants.AMOUNTTYPE));
        eventValue.put("af_content_id", AFConstants.getHashMapParams(hashMap,AFConstants.BUYPRODUCTID));
        eventValue.put("af_receipt_id", AFConstants.getHashMapParams(hashMap,AFConstants.SDKZFID));
        eventValue.put(AFConstants.ROLEID, AFConstants.getHashMapParams(hashMap,"role_id"));
        eventValue.put(AFConstants.ROLENAME, AFConstants.getHashMapParams(hashMap,"role_name"));
        eventValue.put(AFConstants.SERVERID, AFConstants.getHashMapParams(hashMap,"server_id"));

        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);

    }

    /**
     * eventName must be non-null, since it is logged and switched on. hashMap is either read by a
     * builder or forwarded as the event's own parameters.
     */
    public void doCustomizeEvent(final Context context, final String eventName, HashMap<String, Object> hashMap) {
        if (!isEnable(context)) {
            return;
        }

        // This stays empty until init has read a key, so events sent before init are dropped.
        if (TextUtils.isEmpty(AF_DEV_KEY)) {
            return;
        }
        Log.d("Point", "APPFLYERS doCustomizeEvent eventName = " + eventName.toString() + " hashMap = " + hashMap);
        Log.d("point", "APPFLYERS doCustomizeEvent" + !isEnable(context));

        switch (eventName) {
            case AFConstants.SDK_LOGIN:
                loginPoint(context, hashMap);
                break;

            case AFConstants.SDK_REGISTER:
                registPoint(context, hashMap);
                break;


            case AFConstants.ENTER_GAME:
                enterGamePoint(context, hashMap);
                break;

            case AFConstants.CREATE_NEW_ROLE:
                createNewRolePoint(context, hashMap);
                break;
            case AFConstants.TUTORIAL_BEGIN:
                AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_begin", hashMap);
                break;

            case AFConstants.TUTORIAL_COMPLETE:
                AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", hashMap);
                break;

            case AFConstants.TRIGGER_LEVELUP:
                // Only level_type "level", in any case, is logged; for example, after_level 12
                // gives af_achieved_level_12. Any other level type breaks out without logging. A
                // missing level_type or after_level logs an error instead.
                String levelType = hashMap.get(AFConstants.LEVELTYPE) == null ? null : String.valueOf(hashMap.get(AFConstants.LEVELTYPE));
                if (TextUtils.isEmpty(levelType)) {
                    AFConstants.logPrint("trigger_levelup","level_type");
                    return;
                }
                if (levelType.equalsIgnoreCase("level")) {
                    String afterLevel = hashMap.get("after_level") == null ? null : String.valueOf(hashMap.get("after_level"));
                    if (TextUtils.isEmpty(afterLevel)) {
                        AFConstants.logPrint("trigger_levelup","after_level");
                        return;
                    }
                    AppsFlyerLib.getInstance().logEvent(context, "af_achieved_level_" + afterLevel, hashMap);
                }

                break;

            case AFConstants.FINISH_LAUNCH:
                AppsFlyerLib.getInstance().logEvent(context, "af_finish_launch", hashMap);

                break;


            case AFConstants.PRE_INITIATED_CHECKOUT:
                preInitiatedCheckoutOrder(context, hashMap);
                break;

            case AFConstants.INITIATED_CHECKOUT:
                initiatedCheckoutOrder(context, hashMap);
                break;

            case AFConstants.INITIATED_CHECKOUT_SUCCESS:
                initiatedCheckoutSuccess(context, hashMap);
                break;

            case AFConstants.CLIENT_DELIVERY:
                // The event name carries the product, so product_id p100 gives
                // af_buy_product_p100. A missing product_id logs an error and sends nothing.
                String product_id = hashMap.get("product_id") == null ? null : String.valueOf(hashMap.get("product_id"));
                if (TextUtils.isEmpty(product_id)) {
                    AFConstants.logPrint(AFConstants.CLIENT_DELIVERY,"product_id");
                    return;
                }
                AppsFlyerLib.getInstance().logEvent(context, "af_buy_product_" + product_id, hashMap);
                break;

            case AFConstants.SDK_LOGIN_FAIL:
                AppsFlyerLib.getInstance().logEvent(context, "af_sdk_login_fail", hashMap);
                break;

            case AFConstants.FINISH_ANIMATION:
                AppsFlyerLib.getInstance().logEvent(context, "af_finish_animation", hashMap);
                break;

            case AFConstants.PASS_DUNGEON:
                Log.d("point", "APPFLYERS PASS_DUNGEON" + hashMap.get(AFConstants.ISIMPORTANT) + " : " + hashMap.get(AFConstants.ISIMPORTANT));
                // is_important must hold integer text. A missing value becomes the text null, and
                // parseInt then throws NumberFormatException out of this method. Only the value 1
                // leads on to af_pass_dungeon_ plus the dungeon id.
                if (1 == Integer.parseInt(String.valueOf(hashMap.get(AFConstants.ISIMPORTANT)))) {
                    String dungeon_id = hashMap.get("dungeon_id") == null ? null : String.valueOf(hashMap.get("dungeon_id"));
                    if (TextUtils.isEmpty(dungeon_id)) {
                        AFConstants.logPrint(AFConstants.PASS_DUNGEON,"dungeon_id ");
                        return;
                    }
                    AppsFlyerLib.getInstance().logEvent(context, "af_pass_dungeon_" + dungeon_id, hashMap);
                }

                break;

            case AFConstants.SDK_ACTIVATE:
                AppsFlyerLib.getInstance().logEvent(context, "af_sdk_activate", hashMap);
                break;
            case AFConstants.OPENGAME:
                // The first open_game stores today's local midnight. retain then finds zero days
                // and sends nothing, so retention events start on later days.
                if (0 == getActiveTimestamp(context)) {
                    setActiveTimestamp(context);
                }
                retain(context, hashMap);
                break;

            default:
                // Names without a case, such as levelup or user_active, are logged under their own
                // text with the caller's map.
                AppsFlyerLib.getInstance().logEvent(context, eventName, hashMap);
                break;
        }
    }

    /**
     * Reads charging_money as an integer count of hundredths: "599" gives 5.99 and a missing value
     * gives 0. Text that is not an int, such as "5.99", makes parseInt throw
     * NumberFormatException.
     */
    public double handleMoney(HashMap<String, Object> hashMap) {

        Object prices = AFConstants.getHashMapParams(hashMap,AFConstants.ZFMN);
        if (prices == null) {
            return 0;
        }

        double price = Integer.parseInt(String.valueOf(prices));
        price = price / 100;
        return price;
    }

    /**
     * Checked against isEnable only, not against the dev key, so this can reach the SDK before
     * init has run.
     */
    public void setAppsFlyerUserId(Context context, String playerId) {
        if (!isEnable(context)) {
            return;
        }

        AppsFlyerLib.getInstance().setCustomerUserId(playerId);
    }

    /**
     * Stores the start of the current local day rather than the current moment, so later day
     * counts compare midnight with midnight.
     */
    public void setActiveTimestamp(Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long timestamp = calendar.getTimeInMillis();
        Log.i("Point", " eventName ==  setActiveTimestamp: " + timestamp);

        context.getSharedPreferences("ADID", Context.MODE_PRIVATE)
                .edit()
                .putLong("Timestamp", timestamp)
                .apply();
    }

    public long getActiveTimestamp(Context context) {
        // A result of 0 means no first-open day has been stored yet.
        return context.getSharedPreferences("ADID", Context.MODE_PRIVATE)
                .getLong("Timestamp", 0);
    }

    /**
     * Counts whole days since the stored first-open day and sends at most one event for each of
     * days 1, 2 and 6 after it.
     */
    public void retain(Context context, HashMap<String, Object> hashMap) {

        long activeTime = getActiveTimestamp(context);
        if (activeTime == 0) {
            return;
        }

        long currentTime = 0;

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentTime = calendar.getTimeInMillis();

        // Both values are local midnights, so the difference is in whole days of 86,400,000 ms,
        // give or take a daylight-saving hour, which the rounding below absorbs.
        long timeS = (currentTime - activeTime);

        Log.i("Point", " eventName ==  activeTime: " + activeTime + " ,currentTime :" + currentTime + " , timeS: " + timeS);
        String retain_af_event = "";
        // For example, a first open on one day and an open two midnights later give 172,800,000
        // ms, so days is 2.
        int days = (int) Math.round(timeS / (24 * 60 * 60 * 1000.0));

        // Days are numbered with the first-open day as day 1. One day later sends af_dev_ratain_2,
        // two days later af_dev_ratain_3, and six days later af_dev_ratain_7. Day 0, days 3 to 5
        // and day 7 onward return without logging.
        if (days == 1) {
            Log.i("Point", " eventName == 1  timeS: " + timeS);
            retain_af_event = "af_dev_ratain_" + "2";
        } else if (days == 2) {
            Log.i("Point", " eventName == 3  timeS: " + timeS);
            retain_af_event = "af_dev_ratain_" + "3";
        } else if (days == 6) {
            Log.i("Point", " eventName ==7  timeS: " + timeS);
            retain_af_event = "af_dev_ratain_" + "7";
        } else {
            Log.i("Point", " eventName : " + "af_dev_ratain_" + " , <1 times >7 ");
            return;

        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("ADID", Context.MODE_PRIVATE);
        // Each retention event has its own flag in ADID, keyed by the event name, so it is sent at
        // most once while that file is kept. The flag is saved before logEvent is called.
        boolean isEntered = sharedPreferences.getBoolean(retain_af_event,false);
        if (isEntered){
            return;
        }else {
            sharedPreferences.edit().putBoolean(retain_af_event,true).apply();
        }


        AppsFlyerLib.getInstance().logEvent(context, retain_af_event, hashMap);
    }

    public String getAnalyticsPluginName() {
        return "AppsFlyer";
    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }


    private static class FlyerInstance {
        /**
         * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class,
         * without extra locking.
         */
        static AppsFlyer INSTANCE = new AppsFlyer();
    }


}
