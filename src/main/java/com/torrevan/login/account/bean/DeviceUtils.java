/*
 * Static holder for install identifiers, filled by init(Context, uuid) and used to build the
 * common request header. init must run before getCommonBean or toJson, or deviceId, packageName,
 * projectId and channelSortId are null. getCommonBean makes a CommonBean from these fields, Global
 * values, BuildConfig.sdkBuildNo and the system locale. toJson writes a flatter JSON with a fixed
 * language, the client as an escaped string and the uuid.
 */
package com.torrevan.login.account.bean;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.os.ConfigurationCompat;

import com.torrevan.login.account.BuildConfig;
import com.torrevan.login.account.utils.Global;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    private static final String DEVICE_ID = "deviceId";
    private static final String XML_FILE_NAME = "edfdeviceids";
    private static String mDeviceId;

    private static String mChannelSortId;
    private static String pakName;
    private static String mProjectId;
    private static String uuid;

    public static void init(Context context, String uuid) {
        pakName = context.getPackageName();
        // The project id is always "1".
        mProjectId = "1";
        mChannelSortId = Global.getChannelSortId(context);
        DeviceUtils.uuid = uuid;
        // Copies Global.deviceId at this moment, so a later change to it is not seen here until
        // init runs again.
        mDeviceId = Global.deviceId;

    }

    public static String getUuid() {

        return uuid;
    }

    public static CommonBean getCommonBean() {

        // Resources.getSystem() gives the device locale, not any locale the app has set, and index
        // 0 is the first preferred one.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        // For Chinese in China this gives "zh-CN"; a locale with no country gives "zh-".
        String languageAndCountry = locale.getLanguage() + "-" + locale.getCountry();

        ClientBean client = new ClientBean(
                Global.sdkVersion,//用Global配置
                BuildConfig.sdkBuildNo,
                "android" + Build.VERSION.RELEASE,
                "INLAND",
                languageAndCountry,
                "OS",
                "STANDARD",
                "API（无UI风格）", Global.appsflyerId, Global.deviceModel, Global.appInstanceId
        );
        return new CommonBean(mDeviceId, pakName, "ANDROID", mProjectId, client, Global.isGrayVersion, mChannelSortId, Global.sessionId);
    }

    public static String toJson() {

        JSONObject clientBean = new JSONObject();

        JSONObject json = new JSONObject();
        try {


            clientBean.put("version", Global.sdkVersion);
            clientBean.put("buildNo", BuildConfig.sdkBuildNo);
            clientBean.put("os", "android" + Build.VERSION.RELEASE);
            clientBean.put("sdkType", "INLAND");
            clientBean.put("language", "CHINA");
            clientBean.put("sdkServerType", "OS");
            clientBean.put("sdkPackageType", "STANDARD");
            clientBean.put("sdkUiType", "API（无UI风格）");

            json.put("deviceId", mDeviceId);
            json.put("packageName", pakName);
            json.put("platform", "ANDROID");
            json.put("projectId", mProjectId);
            // client.toString() stores the nested object as a quoted JSON string, not as an
            // object.
            json.put("client", clientBean.toString());
            json.put("gray", Global.isGrayVersion);
            json.put("channelSortId", mChannelSortId);
            // uuid appears only in this output; CommonBean has no uuid field.
            json.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();

    }

}
