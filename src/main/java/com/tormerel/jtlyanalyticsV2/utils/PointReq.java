package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.torrevan.baselib.log.Logger;
import com.tormerel.jtlyanalyticsV2.plugin.BaseData;
import com.tormerel.jtlyanalyticsV2.plugin.JsonParseInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Uploads points to Config.getPointPath() as {"points":[...]}; each point carries the public block
 * (BaseData), its own block under its short name, and its data type. Runs on background threads.
 */
public class PointReq {
    private static PointReq instance;
    private final Context context;

    private PointReq(Context context) {
        this.context = context;
    }

    public static synchronized PointReq getInstance(Context context) {
        if (instance == null) {
            instance = new PointReq(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends one point now when postImmediate; a point not sent is kept in the local cache for
     * doCaches.
     */
    public void request(JsonParseInterface point, boolean postImmediate) {
        try {
            BaseData baseData = new BaseData(context);
            String record = new JSONObject().put(baseData.getShortName(), baseData.buildJson())
                    .put(point.getShortName(), point.buildJson())
                    .put("dataType", point.getDataType()).toString();
            if (!postImmediate || !post("[" + record + "]")) {
                PointDBHelper.getDatabaseInstance(context).insert(record);
            }
        } catch (Exception e) {
            Logger.e("PointReq", "point not built: " + e);
        }
    }

    /**
     * Sends a batch from the cache and deletes its rows once the server has taken it.
     */
    public void doCaches(ArrayList<String> ids, String points) {
        if (post(points)) {
            PointDBHelper.getDatabaseInstance(context).delete(ids);
        }
    }

    /**
     * True when the server answers code 200.
     */
    private boolean post(String points) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Config.getPointPath()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(new JSONObject().put("points", new JSONArray(points)).toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
            in.close();
            return new JSONObject(reply.toString("UTF-8")).optInt("code") == 200;
        } catch (Exception e) {
            Logger.e("PointReq", "upload failed: " + e);
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
