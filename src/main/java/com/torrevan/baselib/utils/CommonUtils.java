/*
 * Static helpers: a one-second click throttle, hex-to-text and byte-to-hex conversion, two age
 * checks from a birth date, and a long list of analytics event methods. The event methods with
 * bodies either build a fresh HashMap of fields and hand it, with a fixed event name, to doPoint
 * (or doThirdPoint for consume), or forward to another such method, as recharge does. Both senders
 * wrap their Point call in a try/catch, so a failed report is printed and never reaches the
 * caller. The throttle keeps its only state in the static lastClick, which every caller in the
 * process shares.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CommonUtils {
    /**
     * Time in milliseconds of the last click isFastClick accepted; it starts at 0, so the first
     * call always passes.
     */
    public static long lastClick;

    public static boolean isFastClick() {
        // Returns false without moving lastClick for any call within 1000 ms of the last accepted
        // one. For example, if a call is accepted at t=5000, calls at 5400 and 6000 return false,
        // while 6001 returns true and becomes the new base. A call exactly 1000 ms later is still
        // refused because of the <=.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    public static String hexStringToString(String hexString) {
        // Null or empty input returns null rather than an empty string.
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.replace(" ", "");
            // Each two hex digits make one byte once spaces are removed, and an odd trailing digit
            // is dropped: "abc" gives 3/2 = 1 byte, taken from "ab".
            byte[] bytes = new byte[hexString.length() / 2];

            for(int i = 0; i < bytes.length; ++i) {
                try {
                    int start = i * 2;
                    bytes[i] = (byte)(Integer.parseInt(hexString.substring(start, start + 2), 16) & 255);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The bytes are decoded as GBK. If that charset is unavailable, the exception is
                // printed and the method returns the space-stripped hex string itself.
                hexString = new String(bytes, "gbk");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hexString;
        } else {
            return null;
        }
    }

    /**
     * bytes must be non-null because its length is read before any check.
     */
    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < bytes.length; ++i) {
            int value = bytes[i];
            // OR-ing with 256 forces a three-digit hex string that starts with 1, so substring(1,
            // 3) always yields two digits with any leading zero kept. Byte 10 gives 266, then
            // "10a", then "0a"; byte -1 gives 255|256 = 511, then "1ff", then "ff".
            builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
        }

        return builder.toString();
    }

    public static int getAgeByBirth(Date birthDay) {
        Calendar calendar = Calendar.getInstance();
        // A birth date later than now is logged and gives 0 instead of a negative age.
        if (calendar.getTime().before(birthDay)) {
            Log.e("EDF", "The birthDay is before Now.It's unbelievable!");
            return 0;
        } else {
            int yearNow = calendar.get(Calendar.YEAR);
            int monthNow = calendar.get(Calendar.MONTH);
            int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(birthDay);
            int yearBirth = calendar.get(Calendar.YEAR);
            int monthBirth = calendar.get(Calendar.MONTH);
            int dayBirth = calendar.get(Calendar.DAY_OF_MONTH);
            int years = yearNow - yearBirth;
            int age = years;
            // One year is taken off when this year's birthday has not yet come, that is, an
            // earlier month, or the same month with an earlier day. With a year difference of 30,
            // birth month 5 day 20 and now month 5 day 10, the result is 29; on day 20 itself it
            // is 30. Both months come from Calendar.MONTH, so their zero-based values compare
            // directly.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayNow < dayBirth) {
                        age = years - 1;
                    }
                } else {
                    age = years - 1;
                }
            }

            return age;
        }
    }

    // Returns true when the birth time (millis) given is for someone not older than 18.
    public static boolean age(String birthMillis) {
        Calendar now = Calendar.getInstance();
        Date birthDate = new Date();
        birthDate.setTime(Long.parseLong(birthMillis));
        // birthMillis must parse as a long, or parseLong throws NumberFormatException. A year
        // difference above 18 gives "18~" and one below 18 gives "under18". At exactly 18 the
        // month decides, and in the same month only a later day than the birth day gives "18~". So
        // someone turning 18 today is still "under18" and the method returns true. getMonth is
        // zero-based like Calendar.MONTH, and getYear needs the +1900.
        String range = now.get(Calendar.YEAR) - (birthDate.getYear() + 1900) > 18 ? "18~" : (now.get(Calendar.YEAR) - (birthDate.getYear() + 1900) == 18 ? (now.get(Calendar.MONTH) < birthDate.getMonth() ? "under18" : (now.get(Calendar.MONTH) == birthDate.getMonth() ? (now.get(Calendar.DAY_OF_MONTH) > birthDate.getDate() ? "18~" : "under18") : "18~")) : "under18");
        if ("18~".equals(range)) {
            return false;
        } else {
            return true;
        }
    }

    public static void updateUiTimeStart(Context context, String page, long startTime, long endTime) {
    }

    public static void updateUiTimeEnd(Context context, String page, long endTime) {
    }

    /**
     * realName and realnameFailed send the same event names as sdkRealnameV2 and
     * sdkRealnameFailV2, each with an empty map.
     */
    public static void realName(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_realname", map);
    }

    public static void realnameFailed(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_realname_fail", map);
    }

    /**
     * Every map-based event in this class ends here. Exceptions from Point.doCustomizeEvent are
     * printed and swallowed, so a failed report never propagates to the caller.
     */
    public static void doPoint(Context context, String eventName, HashMap<String, Object> hashMap) {
        try {
            Point.doCustomizeEvent(context, eventName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void doPointClickData(Context context, String eventName, String data, PointExtra.DataSaveCallBack callBack) {
    }

    public static void doPointClickData(Context context, String eventName, String data, String extra) {
    }

    /**
     * Has the same error handling as doPoint but sends through Point.doThirdEventCommit; in this
     * class only consume uses it.
     */
    public static void doThirdPoint(Context context, String eventName, HashMap<String, Object> hashMap) {
        try {
            Point.doThirdEventCommit(context, eventName, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void activateV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "activate", map);
    }

    public static void sdkActivateV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_activate", map);
    }

    /**
     * genericEnum is stored as given, and a null becomes a null-valued entry, which HashMap
     * allows.
     */
    public static void sdkBindV2(Context context, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_bind", map);
    }

    public static void sdkUnbindV2(Context context, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_unbind", map);
    }

    public static void sdkRegisterV2(Context context, String genericEnum, String accountId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", accountId);
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_register", map);
    }

    public static void sdkLoginV2(Context context, String accountId, String registerMethod, String bindMethod, String lastBindTime, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", accountId);
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_login", map);
    }

    /**
     * Money and errorCode go into the map as boxed Integers, unlike the String money that the
     * checkout and success events carry.
     */
    public static void consume(Context context, int money, String moneyType, String gameOrderId, String payOrderId, String channelOrderId, String productId, String method, String extra, int errorCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", money);
        map.put("charging_money_type", moneyType);
        map.put("game_order_id", gameOrderId);
        map.put("pay_order_id", payOrderId);
        map.put("channel_order_id", channelOrderId);
        map.put("product_id", productId);
        map.put("method", method);
        map.put("error_code", errorCode);
        doThirdPoint(context, "ConsumeAfterPurchase", map);
    }

    public static void recharge(Context context, int money, String moneyType, String gameOrderId, String payOrderId, String channelOrderId, String productId, String method, String extra) {
        // Converts the int amount to its decimal string and reports it as sdk_initiated_success. A
        // recharge therefore produces the same event and keys as a direct sdkInitiatedSuccessV2
        // call.
        sdkInitiatedSuccessV2(context, String.valueOf(money), moneyType, gameOrderId, channelOrderId, payOrderId, productId);
    }

    /**
     * Sends the same six keys, with String money, that sdkInitiatedSuccessV2 sends, so the
     * checkout and success events share one shape.
     */
    public static void sdkInitiatedCheckoutV2(Context context, String money, String moneyType, String gameOrderId, String channelOrderId, String payOrderId, String iapId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", money);
        map.put("charging_money_type", moneyType);
        map.put("game_order_id", gameOrderId);
        map.put("channel_order_id", channelOrderId);
        map.put("pay_order_id", payOrderId);
        map.put("product_id", iapId);
        doPoint(context, "sdk_initiated_checkout", map);
    }

    public static void sdkInitiatedSuccessV2(Context context, String money, String moneyType, String gameOrderId, String channelOrderId, String payOrderId, String productId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", money);
        map.put("charging_money_type", moneyType);
        map.put("game_order_id", gameOrderId);
        map.put("channel_order_id", channelOrderId);
        map.put("pay_order_id", payOrderId);
        map.put("product_id", productId);
        doPoint(context, "sdk_initiated_success", map);
    }

    public static void sdkLogoutV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_account_logout", map);
    }

    public static void sdkDiagnosticV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_diagnostic", map);
    }

    public static void sdkCancellationV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_cancellation", map);
    }

    public static void sdkRegister_startV2(Context context, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_register_start", map);
    }

    public static void sdkRegister_failV2(Context context, String genericEnum, String errorCode, String errorMessage) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", genericEnum);
        map.put("error_code", errorCode);
        map.put("error_message", errorMessage);
        doPoint(context, "sdk_register_fail", map);
    }

    public static void sdkLoginStartV2(Context context, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_login_start", map);
    }

    public static void sdkLoginFailV2(Context context, String genericEnum, String errorCode, String errorMessage, String logInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("error_code", errorCode);
        map.put("error_message", errorMessage);
        map.put("log_info", logInfo);
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_login_fail", map);
    }

    public static void sdkCrashV2(Context context, String logInfo, String genericEnum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info", logInfo);
        map.put("generic_enum", genericEnum);
        doPoint(context, "sdk_crash", map);
    }

    /**
     * The four sdk_login_hw_* methods each send only the method value and differ only in event
     * name.
     */
    public static void sdkLoginHuaweiCache(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_login_hw_cache", map);
    }

    public static void sdkLoginHuaweiNoCache(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_login_hw_no_cache", map);
    }

    public static void sdkLoginHuaweiCacheFailed(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_login_hw_cache_fail", map);
    }

    public static void sdkLoginHuaweiNoCacheFailed(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_login_hw_no_cache_fail", map);
    }

    public static void sdkRealnameStartV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_realname_start", map);
    }

    public static void sdkRealnameFailV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_realname_fail", map);
    }

    public static void sdkRealnameV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "sdk_realname", map);
    }

    /**
     * bind and unBind send the same sdk_bind and sdk_unbind events as sdkBindV2 and sdkUnbindV2,
     * but put the value under a method key instead of generic_enum.
     */
    public static void bind(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_bind", map);
    }

    public static void unBind(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        doPoint(context, "sdk_unbind", map);
    }
}
