/*
 * Holds the string keys shared with GoogleAnalytics and the static helpers it builds on. The
 * event-name constants are matched in GoogleAnalytics.doCustomizeEvent, and the parameter-key
 * constants are looked up in the caller's map. The helpers do the reflection check for Firebase,
 * read the app's manifest meta-data that gates the plugin, fetch map entries, turn a map into a
 * string-valued Bundle and log missing parameters.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GoogleConstants {
    /**
     * Event names as callers pass them. Names matched in doCustomizeEvent get special handling;
     * the rest go to Firebase unchanged through its default branch.
     */
    public static final String FINISH_LAUNCH = "finish_launch";//启动完成
    public static final String FINISH_ANIMATION = "finish_animation";//开场动画播放完成
    public static final String SDK_ACTIVATE = "sdk_activate";
    public static final String SDK_REGISTER = "sdk_register";//注册
    public static final String SDK_LOGIN = "sdk_login";//登录
    public static final String OPENGAME = "open_game";//打开游戏
    public static final String CREATE_NEW_ROLE = "create_new_role";//创角
    public static final String ENTER_GAME = "enter_game";//进入游戏
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";//交易下单
    public static final String INITIATED_CHECKOUT = "sdk_initiated_checkout";//生成订单
    public static final String INITIATED_CHECKOUT_SUCCESS = "sdk_initiated_success";//订单支付完成
    public static final String VIP = "vip";
    public static final String TUTORIAL_BEGIN = "tutorial_begin";//开始新手教程
    public static final String TUTORIAL_COMPLETE = "tutorial_completion";//结束新手教程
    public static final String ACTIVEDAILY = "activeDaily";//每天活跃
    public static final String ACTIVEVARIABLE = "activeVariable";//变化活跃
    public static final String COUPON = "coupon";
    public static final String PASS_DUNGEON = "pass_dungeon";//有意义关卡
    public static final String TRIGGER_LEVELUP = "trigger_levelup";//角色升级
    public static final String CLIENT_DELIVERY = "client_delivery";//商品发放
    /**
     * Keys read from the caller's map, some of them also reused as Bundle parameter names.
     */
    public static final String METHOD="method";
    public static final String USERID="account_id";
    public static final String SERVERID="server_id";
    public static final String ZFMN="charging_money";
    public static final String AMOUNTTYPE="charging_money_type";
    public static final String BUYPRODUCTID="product_id";
    public static final String SDKZFID="channel_order_id";
    public static final String ROLEID="role_id";
    public static final String ROLENAME="role_name";
    //角色等级
    public static final String LEVEL="level";
    //vip等级
    public static final String VIPLEVEL="vip_level";
    //战力值
    public static final String POWERVALUE="power_value";
    //是否重要关卡
    public static final String ISIMPORTANT="is_important";
    //角色升级是否阶段性
    public static final String LEVELTYPE="level_type";

    /**
     * 角色等级
     */
    public static final String ROLELEVEL="roleLevel";


    /**
     * Returns null for a null name or for any exception from Class.forName, such as
     * ClassNotFoundException when the library is absent, so callers test for presence by comparing
     * with null.
     */
    public static Class<?> getClass(String className) {
        if (className == null)
            return null;
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
            cls = null;
        }
        return cls;
    }

    public static Object getMetaData(Context context, String keyName) {
        Object value = null;
        try {
            // GET_META_DATA is needed for metaData to be filled in.
            ApplicationInfo app = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // no <meta-data> entries in the manifest
            if (bundle == null)
                return null;

            // Scans every key for an exact match, giving the same result as a direct get on
            // keyName.
            for (String key : bundle.keySet()) {
                if (keyName.equals(key)) {
                    value = bundle.get(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the stack trace is printed and null is
            // returned.
            e.printStackTrace();
        }
        return value;
    }




    public static boolean getConfigParamsEnable(Context context, String keyName) {
        boolean isTurnoff = false;
        Object value = getMetaData(context, keyName);
        if (null == value)
            return isTurnoff;
        // A boolean meta-data entry arrives as a Boolean, whose toString is "true" or "false", so
        // boolean and string entries both work; values such as "1" or "yes" give false.
        if (value.toString().equalsIgnoreCase("true"))
            isTurnoff = true;
        return isTurnoff;
    }

    public static Object getHashMapParams(HashMap values, String key) {
        Object o = null;
        // Null both when the key is absent and when it maps to null.
        if (values.containsKey(key))
            o = values.get(key);
        return o;
    }

    public static Bundle getBundle(HashMap<String, Object> values) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet
                ()) {
            // String.valueOf makes every value a string: a null value becomes "null", and a double
            // such as 5.99 becomes "5.99".
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    public static void logPrint(String eventName, String key) {
        // Called after a required parameter was missing or empty, and before the caller returns
        // without sending the event.
        Log.e("Point", " event : " + eventName + " ,params:" + key + " is null");
    }
}
