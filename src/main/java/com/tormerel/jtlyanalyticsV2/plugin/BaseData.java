/*
 * Gathers device, app and SDK identity values once, in the constructor, and serializes them as the
 * shared header block of an uploaded event. buildJson always writes a fixed set of keys and writes
 * the identifier keys only when they are non-empty; buildJsonForThinkData writes a smaller subset
 * into a JSONObject the caller supplies. Most values come from SDKInfoCache, AssetsUtil and Point,
 * so those must be ready before construction: sdkVersion and sdkBuild, for instance, are whatever
 * SDKInfoCache holds at that moment, which CmgeAnalytics.init sets. No setters exist, so a changed
 * value, such as a new oaid, needs a new BaseData.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData implements JsonParseInterface {
    /**
     * Name returned by getShortName; apart from that it is only read in toString.
     */
    private final String _DasicData_Jason_Name = "behaviorPublic";
    /**
     * 上传时间，具体到秒
     */
    private String uploadTime;
    /**
     * 安卓渠道分组id
     */
    private String channelSortId;
    /**
     * 当前应用的applicationId
     */
    private String applicationId;
    /**
     * 子包id
     */
    private String subpackageId;


    /* ios独有的参数start */

    /**
     * idfa
     */
    private String idfa;
    /**
     * idfv
     */
    private String idfv;
    /**
     * caid1
     */
    private String caid1;
    /**
     * caid2
     */
    private String caid2;
    /**
     * caid版本
     */
    private String caidVersion;

    /* ios独有的参数end */

    /* 安卓独有的参数start */

    /**
     * 当前设备的imei
     */
    private String imei;
    /**
     * 当前设备的oaid
     */
    private String oaid;
    /**
     * 当前设备的android id
     */
    private String androidid;
    /**
     * 当前设备的IMSI
     */
    private String imsi;
    /**
     * 渠道id
     */
    private String channelId;
    /**
     * 设备id（本地UUID）
     */
    private String deviceId;
    /**
     * 本地UUID
     */
    private String uuid;
    /**
     * 谷歌广告id
     */
    private String adid;
    /**
     * 当前设备和应用的app_instance_id
     */
    private String appInstanceId;
    /**
     * appsflyer提供的用户唯一ID
     */
    private String appsflyerId;

    /**
     * sdk包类型
     */
    private String sdkPackageType = "STANDARD";
    /**
     * sdk服务器类型
     */
    private String sdkServerType = Config.SDKSERVERTYPE;
    /**
     * sdk风格
     */
    private String sdkUiType = ActionEvent.Type.TYPE_API;
    /**
     * 当前sdk版本
     */
    private String sdkVersion;
    /**
     * sdk构筑版本
     */
    private String sdkBuild;
    /**
     * 当前app版本号
     */
    private String appVersion;
    /**
     * apk构筑版本
     */
    private String appBuild;
    /**
     * 当前操作系统版本
     */
    private String osVersion;
    /**
     * 当前平台类型
     */
    private String platformType ;
    /**
     * 当前的userAgent
     */
    private String userAgent;
    /**
     * 当前机型的名称
     */
    private String deviceModel;
    /**
     * 数据类型
     */
    private String dataType;


    public BaseData(Context context) {

        // Stamped once at construction with second precision in the default time zone, so the
        // value is the build time of this object, not the moment it is sent.
        uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        channelSortId = AssetsUtil.getChannelSortId(context);
        applicationId = context.getPackageName();
        // A null or empty package name is normalized to ""; the same value is then used for both
        // version lookups below.
        if (TextUtils.isEmpty(applicationId)) {
            applicationId = "";
        }

        // subpackageId stays null unless the server type equals U8 in any letter case; a null or
        // empty value is then left out of both JSON builders.
        if (Config.SDKSERVERTYPE.equalsIgnoreCase(ActionEvent.Type.TYPE_U8)) {
            subpackageId = AssetsUtil.getProjectId(context);
        }

        imei = SDKInfoCache.getInstance().getCurrentImei(context);
        oaid = SDKInfoCache.getInstance().getOaid(context);
        androidid = SDKInfoCache.getInstance().getAndroidId(context);
        imsi = SDKInfoCache.getInstance().getIMSI(context);
        channelId = AssetsUtil.getChannelId(context);
        // deviceId and uuid come from the same local UUID call, so they carry the same value and
        // both keys are written when it is non-empty.
        deviceId = SDKInfoCache.getInstance().getLocalUUID(context);
        uuid = SDKInfoCache.getInstance().getLocalUUID(context);
        adid = Point.getGoogleADID(context);
        appInstanceId = Point.getGoogleAppInstanceId(context);
        appsflyerId = Point.getAFId(context);
        sdkVersion = SDKInfoCache.getInstance().sdkVersion;
        // For example, a release of "13" gives "Android_13".
        osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
        sdkBuild = SDKInfoCache.getInstance().SDK_BUILD_VERSION;

        // Two separate package lookups supply versionName and versionCode; a versionCode of 42
        // becomes the string "42".
        appVersion = getPackageInfo(context, applicationId).versionName;
        appBuild = String.valueOf(getPackageInfo(context, applicationId).versionCode);

        deviceModel = SDKInfoCache.getInstance().getPhoneMod(context);
        // The cached model name falls back to Build.MODEL only when it is exactly empty; a null
        // from the cache skips this branch and becomes "" in the next check.
        if ("".equals(deviceModel)) {
            deviceModel = android.os.Build.MODEL;
        }
        if (deviceModel == null || "".equals(deviceModel)) {
            deviceModel = "";
        }

        userAgent = SDKInfoCache.getInstance().getWebViewUA(context);
    }


    /**
     * Returns null when the package is not found; the exception is swallowed without logging,
     * unlike in AbsAnalytics.getMetaData.
     */
    private PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {

        }
        return pi;
    }

    @Override
    public JSONObject buildJson() {
        // org.json removes a key whose value is null, so any of the always-written fields that is
        // still null is absent from the result rather than sent as null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uploadTime", uploadTime);
            jsonObject.put("applicationId", applicationId);
            jsonObject.put("android_id", androidid);
            jsonObject.put("imsi", imsi);
            jsonObject.put("sdkPackageType", sdkPackageType);
            jsonObject.put("sdkUiType", sdkUiType);
            jsonObject.put("sdkServerType", sdkServerType);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("sdkBuild", sdkBuild);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("appBuild", appBuild);
            jsonObject.put("osVersion", osVersion);
            // The platform is written as the literal "Android".
            jsonObject.put("platformType", "Android");
            jsonObject.put("userAgent", userAgent);
            jsonObject.put("deviceModel", deviceModel);

            // From here on, each key is written only when its value is non-null and non-empty, so
            // a device with no IMEI simply lacks the imei key.
            if (!TextUtils.isEmpty(channelSortId)) {
                jsonObject.put("channelSortId", channelSortId);
            }
            if (!TextUtils.isEmpty(subpackageId)) {
                jsonObject.put("subpackageId", subpackageId);
            }
            if (!TextUtils.isEmpty(idfa)) {
                jsonObject.put("idfa", idfa);
            }
            if (!TextUtils.isEmpty(idfv)) {
                jsonObject.put("idfv", idfv);
            }
            if (!TextUtils.isEmpty(caid1)) {
                jsonObject.put("caid1", caid1);
            }
            if (!TextUtils.isEmpty(caid2)) {
                jsonObject.put("caid2", caid2);
            }
            if (!TextUtils.isEmpty(caidVersion)) {
                jsonObject.put("caidVersion", caidVersion);
            }
            if (!TextUtils.isEmpty(imei)) {
                jsonObject.put("imei", imei);
            }
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            if (!TextUtils.isEmpty(channelId)) {
                jsonObject.put("channelId", channelId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            if (!TextUtils.isEmpty(uuid)) {
                jsonObject.put("uuid", uuid);
            }
            if (!TextUtils.isEmpty(adid)) {
                jsonObject.put("adid", adid);
            }
            if (!TextUtils.isEmpty(appInstanceId)) {
                jsonObject.put("appInstanceId", appInstanceId);
            }
            if (!TextUtils.isEmpty(appsflyerId)) {
                jsonObject.put("appsflyerId", appsflyerId);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the partly built object is discarded, so callers
        // must handle null.
        return null;
    }

    /**
     * thinkdata特殊日志格式
     */
    public JSONObject buildJsonForThinkData(JSONObject jsonObject) {
        // Writes into the caller's object and returns it, overwriting any of these keys already
        // present; if a put fails, the caller's object may already hold some keys while null is
        // returned.
        try {
            jsonObject.put("applicationId", applicationId);
            jsonObject.put("android_id", androidid);
            jsonObject.put("imsi", imsi);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("platformType", "Android");
            jsonObject.put("deviceModel", deviceModel);

            // Only seven conditional keys are written here; channelId, uuid, adid and the caid
            // keys from buildJson are left out, as are the build numbers, the upload time and the
            // user agent.
            if (!TextUtils.isEmpty(channelSortId)) {
                jsonObject.put("channelSortId", channelSortId);
            }
            if (!TextUtils.isEmpty(subpackageId)) {
                jsonObject.put("subpackageId", subpackageId);
            }
            if (!TextUtils.isEmpty(idfa)) {
                jsonObject.put("idfa", idfa);
            }
            if (!TextUtils.isEmpty(idfv)) {
                jsonObject.put("idfv", idfv);
            }
            if (!TextUtils.isEmpty(imei)) {
                jsonObject.put("imei", imei);
            }
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject.put("oaid", oaid);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String toString() {
        // Lists every field, including unset ones, which print as null.
        return "BaseData{" +
                "_DasicData_Jason_Name='" + _DasicData_Jason_Name + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", channelSortId='" + channelSortId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                ", idfa='" + idfa + '\'' +
                ", idfv='" + idfv + '\'' +
                ", caid1='" + caid1 + '\'' +
                ", caid2='" + caid2 + '\'' +
                ", caidVersion='" + caidVersion + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", imsi='" + imsi + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", adid='" + adid + '\'' +
                ", appInstanceId='" + appInstanceId + '\'' +
                ", appsflyerId='" + appsflyerId + '\'' +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuild='" + appBuild + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType='" + platformType + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", dataType='" + dataType + '\'' +
                '}';
    }

    @Override
    public String getShortName() {
        // The constant "behaviorPublic", the same for every instance.
        return _DasicData_Jason_Name;
    }


    @Override
    public String getDataType() {
        // A fixed "1", the same data type that CommonData reports.
        return "1";
    }
}
