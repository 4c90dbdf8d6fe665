/*
 * Holds the SDK's constant labels for server type, platform, UI and package, plus mutable static
 * endpoint settings. setSdkServerType picks HOST and HOST_B from the server type, and the URL
 * getters concatenate HOST with a path. setSdkServerType must therefore run before the getters for
 * a non-default host to appear in the URLs. All of this state is plain static fields shared by
 * every caller, with no synchronization.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.os.Build;

public class Config {
    public static final String TYPE_FS = "FS";
    public static final String TYPE_XR = "XR";
    public static final String TYPE_U8 = "U8";
    public static final String TYPE_ZYQ = "ZYQ";
    public static final String TYPE_DEBUG = "DEBUG";
    public static final String TYPE_OVERSEA = "OS";
    public static final String TYPE_CMGE = "GP";
    public static final String TYPE_JS = "JS";
    public static final String TYPE_NOVERSEA = "NOS";//非海外版本
    public static final String TYPE_NCMGE = "NGP";
    public static final String  PLATFORM = "ANDROID";
    public static final String TYPE_API = "API(无UI风格)";
    public static final String  SDKUITYPE = "API(无UI风格)";
    public static final String  SDKPACKAGETYPE = "STANDARD";
    /**
     * Built once, at class load, from Build.VERSION.RELEASE with no separator; for example,
     * release "13" gives "android13".
     */
    public static final String OS = "android" + Build.VERSION.RELEASE  ;
    public static String SDKSERVERTYPE = TYPE_OVERSEA;
    public static String LOGTAG = "alpha_sdk";
    public static String HOST = "https://track-a.example";
    public static String HOST_B = "https://track-a.example";
    public static String POINT_PATH = "/track/sdk/client/behavior";
    public static String POINT_PATH_NEW = "/track/sdk/client/stat";
    public static String DEVICEID_PATH = "/track/sdk/client/sbxx";
    public static String TIME_REPORT_PATH = "/track/sdk/client/online?";

    /**
     * Types not matched by any branch keep whatever HOST values were already set, so the last
     * matching call wins. DEBUG selects the test host, then overwrites SDKSERVERTYPE with
     * TYPE_CMGE and changes LOGTAG, so after setSdkServerType("DEBUG") SDKSERVERTYPE reads "GP". A
     * null argument throws NullPointerException at the first equals.
     */
    public static void setSdkServerType(String sdkServerType) {
        SDKSERVERTYPE = sdkServerType;
        if(SDKSERVERTYPE.equals(TYPE_NOVERSEA)){
            HOST = "https://track-a.example";
            HOST_B = "https://track-a.example";
        }

        if(SDKSERVERTYPE.equals(TYPE_CMGE)||SDKSERVERTYPE.equals(TYPE_U8)){
            HOST = "https://log-b.example";
            HOST_B = "https://log-b.example";
        }

        if(sdkServerType.equals(TYPE_DEBUG)){
            HOST = "https://log-test.example";
            HOST_B = "https://log-test.example";
            SDKSERVERTYPE = TYPE_CMGE;
            LOGTAG = "vendor_sdk";
        }
    }

    /**
     * Builds the URL from POINT_PATH_NEW, not POINT_PATH, and always uses HOST rather than HOST_B.
     */
    public static String getPointPath() {
        return HOST+POINT_PATH_NEW;
    }
    public static String getDeviceIDPath() {

        return HOST+DEVICEID_PATH;
    }

    public static String getTimeReportPath() {

        // The path ends in "?", so callers can append query parameters directly.
        return HOST+TIME_REPORT_PATH;
    }
}
