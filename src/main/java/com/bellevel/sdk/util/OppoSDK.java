/*
 * Reports game lifecycle and payment events to the TrackApi analytics library under one fixed
 * instance key. init sets things up first: it picks a region, initializes TrackApi, sets the
 * client id and shared header fields, records initTimeMillis and sends the first event. login,
 * createRole and quit later report allonline_time as milliseconds since that moment; if init has
 * not run, initTimeMillis is 0 and allonline_time equals the current epoch time. Each event method
 * builds a fresh map with client_time and hands it to oppoTrack with a fixed event id and code.
 */
package com.bellevel.sdk.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bellevel.sdk.Application;
import com.tormerel.jtlyanalyticsV2.Point;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.TrackApiHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSDK {
    /**
     * Used as the TrackApi instance key in every call; OPPO_GAMEID holds the same number and is
     * sent as the client id and the game_id header field.
     */
    private static final long OPPO_APPID = 124201;
    private static final long OPPO_GAMEID = 124201;


    /**
     * Static and shared by all event methods; set by init and read when computing allonline_time.
     */
    private static long initTimeMillis = 0;

    /**
     * The nested holder builds the single instance the first time OPPO is initialized, which the
     * JVM does once.
     */
    public static OppoSDK getInstance() {
        return OPPO.INTSANCE;
    }

    private OppoSDK() {

    }

    public void init(Context context) {
        // Region order: the library's stored region, then the device locale's country code, then
        // "SG" when both are empty.
        String region = TrackApiHelper.INSTANCE.getRegion();
        if (region.isEmpty()) {
            region = context.getResources().getConfiguration().locale.getCountry();
        }
        if (region.isEmpty()) {
            region = "SG";
        }
        TrackApi.StaticConfig staticConfig = new TrackApi.StaticConfig.Builder(region)
                .enableLog(false)
                .build();

        // The application context is cast to com.bellevel.sdk.Application, so init throws
        // ClassCastException if the app uses another Application class.
        TrackApi.staticInitIfUninitialized((Application) context.getApplicationContext(), staticConfig);

        TrackApi.Config config = new TrackApi.Config.Builder("YOUR_APP_ID", "YOUR_APP_SECRET").build();
        // Both this config and the later client id and header calls go to the instance keyed by
        // OPPO_APPID.
        TrackApi.getInstance(OPPO_APPID).init(config);
        TrackApi.getInstance(OPPO_APPID).setCustomClientId(String.valueOf(OPPO_GAMEID));
        setCommonParams(context);

        // Set after setup, so a login about 90 s later reports allonline_time near 90000.
        initTimeMillis = System.currentTimeMillis();

        Map<String, Object> mLoginRoleActionInitialization = new HashMap<>();
        mLoginRoleActionInitialization.put("enter_id", "");
        mLoginRoleActionInitialization.put("client_time", initTimeMillis);
        oppoTrack("10001", "101", mLoginRoleActionInitialization);

    }

    public void login(String uin, int result) {
        Map<String, Object> mLoginSDKSdkSubmit = new HashMap<>();
        mLoginSDKSdkSubmit.put("uin", uin);
        mLoginSDKSdkSubmit.put("role_name", "");
        mLoginSDKSdkSubmit.put("role_id", "");
        mLoginSDKSdkSubmit.put("result", result);
        mLoginSDKSdkSubmit.put("allonline_time", System.currentTimeMillis() - initTimeMillis);
        mLoginSDKSdkSubmit.put("client_time", System.currentTimeMillis());
        oppoTrack("30001", "302", mLoginSDKSdkSubmit);
    }

    public void createRole(String uin, String roleId, String roleName, int result) {
        Map<String, Object> mLoginRoleActionRoleLogin = new HashMap<>();
        mLoginRoleActionRoleLogin.put("uin", uin);
        // roleName is sent as role_name and roleId as role_id. The same mapping is used by prePay,
        // payInit, paySuccess and quit.
        mLoginRoleActionRoleLogin.put("role_name", roleName);
        // The current time is read separately for allonline_time and client_time, so the two can
        // differ slightly.
        mLoginRoleActionRoleLogin.put("role_id", roleId);
        mLoginRoleActionRoleLogin.put("result", result);
        mLoginRoleActionRoleLogin.put("allonline_time", System.currentTimeMillis() - initTimeMillis);
        mLoginRoleActionRoleLogin.put("client_time", System.currentTimeMillis());
        oppoTrack("20001", "201", mLoginRoleActionRoleLogin);
    }

    public void prePay(String uin, String roleId, String roleName, String productID) {
        Map<String, Object> mAccessPaymentPlatformStartPayment = new HashMap<>();
        mAccessPaymentPlatformStartPayment.put("uin", uin);
        mAccessPaymentPlatformStartPayment.put("role_name", roleName);
        mAccessPaymentPlatformStartPayment.put("role_id", roleId);
        mAccessPaymentPlatformStartPayment.put("goods_id", productID);
        mAccessPaymentPlatformStartPayment.put("client_time", System.currentTimeMillis());
        oppoTrack("40001", "401", mAccessPaymentPlatformStartPayment);
    }

    /**
     * factoryCode is sent as channel; payInit and paySuccess share event id 50001 and differ only
     * by code, 502 and 503.
     */
    public void payInit(String uin, String roleId, String roleName, String factoryCode, String productID, int result) {
        Map<String, Object> mStartTransactionPayLoadingResult = new HashMap<>();
        mStartTransactionPayLoadingResult.put("uin", uin);
        mStartTransactionPayLoadingResult.put("role_name", roleName);
        mStartTransactionPayLoadingResult.put("role_id", roleId);
        mStartTransactionPayLoadingResult.put("result", result);
        mStartTransactionPayLoadingResult.put("channel", factoryCode);
        mStartTransactionPayLoadingResult.put("goods_id", productID);
        mStartTransactionPayLoadingResult.put("client_time", System.currentTimeMillis());
        oppoTrack("50001", "502", mStartTransactionPayLoadingResult);
    }

    public void paySuccess(String uin, String roleId, String roleName, String factoryCode, String outTradeID, String productID, int result) {
        Map<String, Object> mPaymentSuccess = new HashMap<>();
        mPaymentSuccess.put("uin", uin);
        mPaymentSuccess.put("role_name", roleName);
        mPaymentSuccess.put("role_id", roleId);
        mPaymentSuccess.put("result", result);
        mPaymentSuccess.put("channel", factoryCode);
        // outTradeID is sent as order_id, alongside goods_id from productID.
        mPaymentSuccess.put("order_id", outTradeID);
        mPaymentSuccess.put("goods_id", productID);
        mPaymentSuccess.put("client_time", System.currentTimeMillis());
        oppoTrack("50001", "503", mPaymentSuccess);
    }

    public void quit(String uin, String roleId, String roleName, int result) {
        Map<String, Object> mQuitAccountUserQuit = new HashMap<>();
        mQuitAccountUserQuit.put("uin", uin);
        mQuitAccountUserQuit.put("role_name", roleName);
        mQuitAccountUserQuit.put("role_id", roleId);
        mQuitAccountUserQuit.put("result", result);
        mQuitAccountUserQuit.put("allonline_time", System.currentTimeMillis() - initTimeMillis);
        mQuitAccountUserQuit.put("client_time", System.currentTimeMillis());
        oppoTrack("60001", "601", mQuitAccountUserQuit);
    }

    private void oppoTrack(String event_id, String event_code, Map<String, Object> eventParams) {
        // Every event passes through this one call on the same instance key.
        TrackApi.getInstance(OPPO_APPID).track(event_id, event_code, eventParams);
    }

    /**
     * Builds header fields shared by later events: game id, package name, the value from
     * Point.getGoogleADID and a fixed device category. The map goes through fastjson to a string
     * and then into an org.json JSONObject for setCustomHead; a parse failure only prints the
     * stack trace and leaves the header unset.
     */
    private void setCommonParams(Context context) {
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("game_id", OPPO_GAMEID);
        commonParams.put("pack_name", context.getPackageName());
        commonParams.put("gaid", Point.getGoogleADID(context));
        commonParams.put("device_category", "PHONE");
        try {
            TrackApi.getInstance(OPPO_APPID).setCustomHead(new JSONObject(JSON.toJSONString(commonParams)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static class OPPO {
        static final OppoSDK INTSANCE = new OppoSDK();
    }
}
