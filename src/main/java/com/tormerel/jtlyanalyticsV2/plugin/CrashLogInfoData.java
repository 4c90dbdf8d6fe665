/*
 * Holds one crash report (a user id, the crash text and an extra field) and turns it into a
 * JSONObject through the JsonParseInterface methods. The constructor stamps operateTime with the
 * current time, so the time recorded is when the object was built, not when buildJson runs.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface {
    public static final String _rashLogInfoData_Jason_Name = "data";

    /**
     * These defaults are replaced by the single constructor, which may store null or empty;
     * buildJson then leaves that key out.
     */
    private String userId = "0";

    private String crashLogInfo = "";

    private String ext = "";

    private long operateTime;


    /**
     * 构造方法。
     *
     * @param userId  用户id
     * @param crashLogInfo  崩溃日志内容
     * @param ext   额外字段
     */
    public CrashLogInfoData(String userId, String crashLogInfo, String ext) {
        this.userId = userId;
        this.crashLogInfo = crashLogInfo;
        this.ext = ext;
        this.operateTime = System.currentTimeMillis();
    }

    @Override
    public String getShortName() {
        return _rashLogInfoData_Jason_Name;
    }

    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public JSONObject buildJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // Null or empty strings are left out of the JSON rather than written as empty values,
            // while operateTime is written every time.
            putIfNotEmpty(jsonObject, "userId", userId);
            putIfNotEmpty(jsonObject, "crashLogInfo", crashLogInfo);
            putIfNotEmpty(jsonObject, "ext", ext);

            jsonObject.put("operateTime", operateTime);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void putIfNotEmpty(JSONObject jsonObject, String key, String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        jsonObject.put(key, value);
    }

    @Override
    public void parseJson(JSONObject jsonObj) {

    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }
}
