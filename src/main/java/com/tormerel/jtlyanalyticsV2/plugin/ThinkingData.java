/*
 * Builds a flat JSON object of cached device, app, SDK, account and role attributes for reporting.
 * buildJson walks a fixed list of keys and hands each one to addKeyToJson, together with the
 * static Point.mContext. addKeyToJson asks SDKInfoCache for the value and adds it only when it is
 * non-empty, so the result holds just the keys that had something cached. The JsonParseInterface
 * hooks for type and short name return null, and parseJson does nothing, so instances are only
 * used to produce JSON.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.torrevan.baselib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData implements JsonParseInterface {

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public JSONObject buildJson() {
        JSONObject thinkingDataJson = new JSONObject();
        // The context is read from the static Point.mContext and passed unchanged to every cache
        // lookup.
        Context context = Point.mContext;
        // A JSONException from any put ends the loop early, and the object is still returned with
        // the keys added before the failure.
        try {
            addKeyToJson(context,thinkingDataJson,"session_id");
            addKeyToJson(context,thinkingDataJson,"channel_sort_id");
            addKeyToJson(context,thinkingDataJson,"package_name");
            addKeyToJson(context,thinkingDataJson,"subpackage_id");
            addKeyToJson(context,thinkingDataJson,"idfa");
            addKeyToJson(context,thinkingDataJson,"idfv");
            addKeyToJson(context,thinkingDataJson,"imei");
            addKeyToJson(context,thinkingDataJson,"oaid");
            addKeyToJson(context,thinkingDataJson,"android_id");
            addKeyToJson(context,thinkingDataJson,"imsi");
            addKeyToJson(context,thinkingDataJson,"uuid");
            addKeyToJson(context,thinkingDataJson,"channel_id");
            addKeyToJson(context,thinkingDataJson,"ad_id");
            addKeyToJson(context,thinkingDataJson,"app_instance_id");
            addKeyToJson(context,thinkingDataJson,"appsflyer_id");
            addKeyToJson(context,thinkingDataJson,"sdk_server_type");
            addKeyToJson(context,thinkingDataJson,"sdk_package_type");
            addKeyToJson(context,thinkingDataJson,"sdk_ui_type");
            addKeyToJson(context,thinkingDataJson,"sdk_version");
            addKeyToJson(context,thinkingDataJson,"sdk_build");
            addKeyToJson(context,thinkingDataJson,"app_version");
            addKeyToJson(context,thinkingDataJson,"app_build");
            addKeyToJson(context,thinkingDataJson,"os_version");
            addKeyToJson(context,thinkingDataJson,"app_version");
            addKeyToJson(context,thinkingDataJson,"platform_type");
            addKeyToJson(context,thinkingDataJson,"device_model");
            addKeyToJson(context,thinkingDataJson,"user_agent");
            addKeyToJson(context,thinkingDataJson,"account_id");
            addKeyToJson(context,thinkingDataJson,"account_num");
            addKeyToJson(context,thinkingDataJson,"channel_account_id");
            addKeyToJson(context,thinkingDataJson,"phone");
            addKeyToJson(context,thinkingDataJson,"server_id");
            addKeyToJson(context,thinkingDataJson,"role_id");
            addKeyToJson(context,thinkingDataJson,"role_name");
            addKeyToJson(context,thinkingDataJson,"is_simulator");
        }catch (JSONException e) {
            e.printStackTrace();
        }
      return thinkingDataJson;
    }

    /**
     * Looks up key in SDKInfoCache and puts it only when TextUtils.isEmpty is false. Both null and
     * "" count as empty, so a missing value leaves the key absent instead of writing null or an
     * empty string. Every lookup is logged with its value, and skipped keys are also logged at
     * error level.
     */
    private void addKeyToJson(Context context,JSONObject json, String key) throws JSONException {
        String value = SDKInfoCache.getInstance().getValueByCache(context,key);
        Logger.d(key+" =  " + value);
        if(!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }else{
                Logger.e("key = " + key + " value = " + value + "  is empty, skip put the " + key);
        }
    }
}
