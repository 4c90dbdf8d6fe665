/*
 * Static pass-throughs that hand baselib callers values owned by the analytics module. These are
 * the project id, InitUtils's `getPhoneMod` and `getWebViewUA` values, and a device id.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

public class GUtils {

    public static String getProjectId(Context context) {
        return AssetsUtil.getProjectId(context);
    }

    public static String getPhoneMod(Context context) {
        return InitUtils.getPhoneMod(context);
    }

    public static String getWebViewUA(Context context) {
        return InitUtils.getWebViewUA(context);
    }

    /**
     * The device id that the server gave at init, else the local id, as DeviceUtils.getDeviceMsg
     * picks it.
     */
    public static String getDeviceID(Context context) {
        String deviceId = SharedPreferencesUtils.getStringValueFormXML(context, DeviceUtils.XML_FILE_NAME, DeviceUtils.DEVICE_ID);
        // The preference read returns "" for a key never saved, so both a missing and an empty
        // saved id fall back to the local UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Point.getLocalUUID(context);
        }
        return deviceId;
    }
}
