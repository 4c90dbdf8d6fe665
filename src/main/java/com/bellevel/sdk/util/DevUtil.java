/*
 * Gathers device and environment details for an Android app: phone identifiers, Wi-Fi IP,
 * time-zone offset, network generation, screen size and carrier label. Phone-state lookups first
 * check READ_PHONE_STATE through ContextCompat and return an empty string when it is not granted.
 * getImei, getAndroidId and getImeiAndroidId cache their values in the private SharedPreferences
 * file YEYOU_SDK_FILE, so each value is read from the system, or generated by getNum, once and
 * then reused on later calls.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.TimeZone;

public class DevUtil {
    /*
     *  获取手机IMEI号
     *
     */

    public static String getCurrentImei(Context mContext) {
        // Returned unchanged when the permission is missing, so the caller gets "" in that case.
        String deviceId="";
        boolean havePermission = checkPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        if (havePermission) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    /**
     * 检测获取手机IMSI号
     * @param mContext
     * @return
     */
    public static String getCurrentImsi(Context mContext) {
        // Without the permission the method returns "" before TelephonyManager is touched.
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        String imsi="";
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        imsi = telephonyManager.getSubscriberId();
        return imsi;
    }

    /**
     * 检测是否有权限
     * @param mContext
     * @param permission 权限名称
     * @return 有权限返回true 否则false
     */
    public static boolean checkPermission(Context mContext,String permission){
        // True only when ContextCompat reports PERMISSION_GRANTED; any other result gives false.
        boolean havePermission=false;
        if (ContextCompat.checkSelfPermission(mContext,permission)!= PackageManager.PERMISSION_GRANTED) {
            havePermission=false;
        }else{
            havePermission=true;
        }
        return havePermission;
    }

    /**
     * 得到ip地址
     *
     * @param mContext
     * @return
     */
    public static String getIp(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on if it is off before the connection info is read, so calling this
        // changes device state.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ip = intToIp(wifiInfo.getIpAddress());
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    public static String getCurrentTimeZone() {
        // Uses the raw offset only, so a daylight-saving shift is not included.
        return createGmtOffsetString(true, true, TimeZone.getDefault()
                .getRawOffset());
    }

    /**
     * Builds text like GMT+08:00: the offset is cut to whole minutes, the sign split off, then
     * hours and minutes written as two zero-padded digits each; -19800000 ms gives -330 minutes,
     * sign '-', 330/60 = 5 and 330%60 = 30, so "GMT-05:30".
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                        boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Capacity 9 fits "GMT+hh:mm"; a longer result just grows the builder.
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Appends value left-padded with zeros to count digits.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        // Pads only when the value has fewer than count digits; value 5 with count 2 gives "05",
        // while 123 is written in full as "123".
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * 检测网络是哪种
     *
     * @param mContext
     * @return
     */
    public static String GetNetworkType(Context mContext) {
        // Stays empty when there is no connected active network, or when it is neither Wi-Fi nor
        // mobile.
        String strNetworkType = "";

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String _strSubTypeName = networkInfo.getSubtypeName();

                // Mobile subtypes are grouped by the listed TelephonyManager constants into 2G, 3G
                // and 4G labels.
                switch (networkInfo.getSubtype()) {

                /**
                 * 2G network types
                 */
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "2G";
                    break;

                /**
                 * 3G network types
                 */
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    strNetworkType = "3G";
                    break;

                /**
                 * 4G network type
                 */
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "4G";
                    break;

                default:

                    // Unlisted subtypes fall back to the subtype name: TD-SCDMA, WCDMA and
                    // CDMA2000 count as 3G, and any other name is returned as it is.
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        strNetworkType = "3G";
                    } else {
                        strNetworkType = _strSubTypeName;
                    }

                    break;
                }

            }
        }

        return strNetworkType;
    }

    /*
     *  获取屏幕分辨率
     *
     */
    public static String getDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Result is width*height in pixels, for example "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    //获取运营商
    public static String getProvidersName(Activity activity) {
        // Maps the IMSI prefix to one of three carrier names; a null or empty IMSI returns
        // "unknown" early, while an unmatched prefix keeps "unknown" and still passes through the
        // encoding below.
        String ProvidersName = "unknown";
        try {
            String IMSI = getCurrentImsi(activity);
            if (IMSI == null || IMSI.equals("")) {
                ProvidersName = "unknown";
                return ProvidersName;
            } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            }
            // Percent-encodes the label in UTF-8, so the non-ASCII carrier names become escape
            // sequences and "unknown" stays unchanged.
            ProvidersName = URLEncoder.encode("" + ProvidersName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }
    /**
     * @param n 长度
     * @return
     */
    public static long getNum(int n) {
        // Builds an n-digit decimal string: the first digit is 1 to 9 when n > 1, so the number
        // keeps all n digits, and the rest are 0 to 9. For n = 1 the digit may be 0; n <= 0 leaves
        // the string empty and Long.valueOf throws NumberFormatException, as it does for n of 20
        // or more and can for n = 19.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if(i==0&&n>1){
                int randA= new Random().nextInt(9)+1;
                stringBuilder.append(randA);
            }else {
                int rand = new Random().nextInt(10);
                stringBuilder.append(rand);
            }
        }
        return Long.valueOf(stringBuilder.toString());
    }

    /**
     * 保存内容
     * @param context
     * @param key
     * @param content 要保存的内容，为空时不保存
     */
    public static void saveContentToXML(Context context, String key, String content) {
        // Null or empty content is skipped, so any value stored earlier under the key is kept.
        if (content == null || content.length() == 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously before returning.
        editor.putString(key, content).commit();
    }

    /**
     * 读取保存的内容
     * @param context
     * @param key
     * @return
     */
    public static String getContentFromXML(Context context,String key) {
        String content = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YEYOU_SDK_FILE", Context.MODE_PRIVATE);
        // Null when the key was never stored.
        content = sharedPreferences.getString(key, null);
        return content;
    }

    /**
     * 获取设备唯一标识
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        // Reads the cached value first and only then queries the device; if that query gives "" or
        // null nothing is stored, so the next call tries the device again.
        String imei= getContentFromXML(context, "paramsImei");
        if (imei==null||imei.length()==0){
            imei=DevUtil.getCurrentImei(context);
            saveContentToXML(context, "paramsImei", imei);
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        String androidid= getContentFromXML(context, "paramsAndroidid");
        if (androidid==null||androidid.length()==0){
            // Same caching rule as getImei, with ANDROID_ID from the secure settings.
            androidid= Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            saveContentToXML(context, "paramsAndroidid", androidid);
        }
        return androidid;
    }

    public static String getImeiAndroidId(Context context) {
        String imeiandroid= getContentFromXML(context, "paramsImeiAndroidid");
        if (imeiandroid==null||imeiandroid.length()==0){
            // A random 8-digit number such as 40718256 is stored once and returned on every later
            // call until the preferences are cleared.
            imeiandroid=String.valueOf(DevUtil.getNum(8));
            saveContentToXML(context, "paramsImeiAndroidid", imeiandroid);
        }
        return imeiandroid;
    }


}
