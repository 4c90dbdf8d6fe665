/*
 * Static device queries: connectivity, OS version, SIM state, and identifiers that are forwarded
 * unchanged to InitUtils. It also reads a text asset, and it turns the login module's display-mode
 * result into baselib's own WebViewPositionBean.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.login.account.utils.Global;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AndroidSystemUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, `getActiveNetworkInfo` returns null, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCurrentImei(Context context) {
        return InitUtils.getCurrentImei(context);
    }

    public static String getCurrentImsi(Context context) {
        return InitUtils.getCurrentImsi(context);
    }

    public static String getAndroidId(Context context) {
        return InitUtils.getAndroidId(context);
    }

    /**
     * The asset's text with its line breaks, or "" when it cannot be read.
     */
    public static String getAssetFileToString(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        // Try-with-resources closes the reader on both the success and the error path; bytes are
        // decoded as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Every line, the last included, gets a '\n', so an asset holding "a\nb" comes
                // back as "a\nb\n".
                text.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read error, text gathered so far is dropped and "" is returned.
            return "";
        }
        return text.toString();
    }

    /**
     * The web bar and screen settings that a page URL's display_mode carries.
     */
    public static WebViewPositionBean setDisplayModeValue(String url) {
        // Two WebViewPositionBean classes exist; the login module's result is copied field by
        // field into the baselib one, four fields in all.
        com.torrevan.login.account.bean.WebViewPositionBean mode = Global.setDisplayModeValue(url);
        WebViewPositionBean positionBean = new WebViewPositionBean();
        positionBean.setScreenOrientation(mode.getScreenOrientation());
        positionBean.setGameScreenOrientation(mode.getGameScreenOrientation());
        positionBean.setWebUtilsBarPosition(mode.getWebUtilsBarPosition());
        positionBean.setWebUtilsBarVisible(mode.getWebUtilsBarVisible());
        return positionBean;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm.getSimState();
        // Only absent and unknown count as no SIM; any other state, such as locked or ready,
        // counts as a card present.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
