/*
 * Holds the event names and parameter keys that AppsFlyer uses, plus small static helpers. The
 * helpers are a class lookup by name that yields null instead of throwing, readers for application
 * meta-data declared in the manifest, a map lookup that returns null, and an error log for missing
 * event fields. getConfigParamsEnable and getParams both go through getMetaData, so both give
 * false or null when the package declares no meta-data.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class AFConstants {

    /**
     * Event names passed to AppsFlyer.doCustomizeEvent. Because they are compile-time constants
     * they can serve as its case labels; any name without a case there is logged under its own
     * text.
     */
    public static final String TUTORIAL_BEGIN = "tutorial_begin";
    public static final String TUTORIAL_COMPLETE = "tutorial_completion";


    public static final String CREATE_NEW_ROLE = "create_new_role";
    public static final String ENTER_GAME = "enter_game";

    public static final String LEVELUP = "levelup";
    public static final String FINISH_LAUNCH = "finish_launch";
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";
    public static final String INITIATED_CHECKOUT = "sdk_initiated_checkout";
    public static final String INITIATED_CHECKOUT_SUCCESS = "sdk_initiated_success";

    public static final String USER_ACTIVE = "user_active";
    public static final String SDK_ACTIVATE = "sdk_activate";     //激活事件
    public static final String CLIENT_DELIVERY = "client_delivery";
    public static final String FINISH_ANIMATION = "finish_animation";

    public static final String SDK_LOGIN = "sdk_login";
    public static final String SDK_LOGIN_FAIL = "sdk_login_fail";

    public static final String SDK_REGISTER = "sdk_register";
    public static final String REGISTER = "register";
    public static final String VIP_LEVELUP = "vip_levelup";
    public static final String TRIGGER_LEVELUP = "trigger_levelup";
    public static final String PASS_DUNGEON = "pass_dungeon";
    public static final String OPENGAME = "open_game";


    /**
     * Parameter keys. The af_ entries are written into outgoing events, while account_id,
     * channel_order_id, charging_money, charging_money_type, product_id, is_important and
     * level_type are read from the caller's map.
     */
    public static final String AFUSERID = "af_user_id";
    public static final String USERID = "account_id";
    public static final String SDKZFID = "channel_order_id";
    public static final String ROLEID = "af_role_id";
    public static final String ROLENAME = "af_role_name";
    public static final String LEVEL = "af_level";
    public static final String VIPLEVEL = "af_vip_level";
    public static final String METHOD = "method";
    public static final String POWERVALUE = "af_power_value";
    public static final String ISIMPORTANT = "is_important";
    public static final String SERVERID = "af_server_id";
    public static final String ZFMN = "charging_money";
    public static final String AMOUNTTYPE = "charging_money_type";
    public static final String BUYPRODUCTID = "product_id";
    public static final String LEVELTYPE = "level_type";



    /**
     * Returns null for a null name and for any Exception from Class.forName, such as
     * ClassNotFoundException when the library is absent.
     */
    public static Class<?> getClass(String className) {
        if (null == className) {
            return null;
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception ignored) {
        }
        return cls;
    }

    /**
     * Reads the meta-data Bundle from the app's own ApplicationInfo. Returns null when the
     * manifest declares none, when the key is absent, or when the package lookup fails.
     */
    public static Object getMetaData(Context context, String meta) {
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return null;
            }
            return appInfo.metaData.get(meta);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get configs from AndroidManifest.xml like:
     *
     * <meta-data android:name="GA_ENABLE_CONFIG" android:value="true" />
     *
     * @param context
     * @param setName:     GA_ENABLE_CONFIG
     * @return true if the meta-data value is "true"
     */

    public static boolean getConfigParamsEnable(Context context, String setName) {
        Object configs = getMetaData(context, setName);
        // A value passes only if its text equals true, ignoring case: "TRUE" gives true, while a
        // missing key or "yes" gives false.
        return null != configs && configs.toString().equalsIgnoreCase("true");
    }

    public static String getParams(Context context, String setName) {
        // A null or empty name returns null without querying the package manager.
        if (TextUtils.isEmpty(setName)) {
            return null;
        }
        Object configs = getMetaData(context, setName);
        // A purely numeric or boolean meta-data value is stored in the Bundle as another type, so
        // its text form is returned.
        return configs != null ? String.valueOf(configs) : null;

    }

    /**
     * An absent key and a key mapped to null both return null, so callers cannot tell the two
     * apart. The map itself must be non-null.
     */
    public static Object getHashMapParams(HashMap<String, Object> hashMap, String key) {
        if (hashMap.containsKey(key)) {
            return hashMap.get(key);
        } else {
            return null;
        }
    }

    public static  void  logPrint(String eventName, String key){
        // Logs at error level under tag Point. For example, logPrint("trigger_levelup",
        // "level_type") prints " event : trigger_levelup ,params:level_type is null".
        Log.e("Point", " event : " + eventName + " ,params:"+key+" is null" );

    }



}
