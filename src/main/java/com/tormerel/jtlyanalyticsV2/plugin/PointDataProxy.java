/*
 * A provider of point values that the host implements. Every getter takes a Context and returns a
 * String, covering device identifiers, network and WebView details, session and account data,
 * channel data, and SDK build data. Callers read from it rather than collecting these values
 * themselves.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * The public point values: device, channel, user and SDK data that the host supplies.
 */
public interface PointDataProxy {
    /**
     * The device identifiers come first: IMEI, a locally kept UUID, IMSI, OAID and Android id. Any
     * of them may be unavailable on a given device, depending on the implementation.
     */
    String getCurrentImei(Context mContext);

    String getLocalUUID(Context mContext);

    String getIMSI(Context mContext);

    String getWebViewUA(Context mContext);

    String getNetworkTypeName(Context mContext);

    String getPhoneMod(Context mContext);

    String getOaid(Context mContext);

    String getAndroidId(Context mContext);

    String getSessionId(Context mContext);

    String getChannelSortId(Context mContext);

    String getAccountId(Context mContext);

    String getPhone(Context mContext);

    String getChannelId(Context mContext);

    String getSdkServerType(Context mContext);

    /**
     * SDK version and build are returned as strings, not numbers.
     */
    String getSdkVersion(Context mContext);

    String getSdkBuild(Context mContext);

    String getAccountNum(Context mContext);

    String getChannelAccountId(Context mContext);

    String getPackageType(Context mContext);

    String getSdkUiType(Context mContext);

    String getSubpackageId(Context mContext);
}
