/*
 * Entry point for the TopOn ad network: a lazily created singleton that checks whether the network
 * can be used, initializes its SDK and routes calls to one AdCommon per ad type. init must run
 * before the routing methods, since it reads the app id and key, starts ATSDK and fills the shared
 * cache with banner, interstitial, rewarded and open-launch handlers. preLoad, show, hide,
 * onResume and onPause then look up the handler by AdType and forward the call, ignoring NATIVEAD.
 */
package com.bellevel.sdk.ad.topOnAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.DeviceInfoCallback;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdStatueListener;
import com.bellevel.sdk.ad.AdType;

import java.util.HashMap;
import java.util.Objects;

public class TopOn {
    private static final String TOPON_ENABLE_CONFIG = "AD_TOPON_ENABLE_CONFIG";
    private static final String TOPON_APPID = "TOPON_APPID";
    private static final String TOPON_APPKEY = "TOPON_APPKEY";
    private static final String TAG = "TopOn";

    TopOnBanner bannerad;
    TopOnAdInterstitial interstitialad;
    TopOnRewarded rewardad;
    TopOnAdOpen openAd;

    /**
     * Static, so it is shared across the class; it is empty until init runs, and a second init
     * replaces each entry with new handlers.
     */
    private static final HashMap<AdType, AdCommon> cache = new HashMap<AdType, AdCommon>();

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first loaded, which happens on the
     * first getInstance call, and class initialization makes that creation happen once.
     */
    private static class TopOnInstance {
        static TopOn INSTANCE = new TopOn();
    }

    public static TopOn getInstance() {
        return TopOnInstance.INSTANCE;
    }

    public boolean isEnable(Context context) {
        Log.i(TAG, Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i(TAG, TopOnInstance.class.getSimpleName() + "  isSupport" + " = " + isSupport());
        Log.i(TAG, "isTurnoff = " + isTurnoff(context));

        // True only when the TopOn SDK class is found on the classpath and the config flag read by
        // AdConstants returns true.
        return isSupport() && isTurnoff(context);
    }

    public boolean isSupport() {
        return AdConstants.getClass("com.anythink.core.api.ATSDK") != null;
    }

    public boolean isTurnoff(final Context context) {
        return AdConstants.getConfigParamsEnable(context, TOPON_ENABLE_CONFIG);
    }


    public void init(final Context context) {
        String applicationId = (String) AdConstants.getParams(context, TOPON_APPID);
        String applicationKey = (String) AdConstants.getParams(context, TOPON_APPKEY);

        //设置是否展示 debug log 信息
        ATSDK.setNetworkLogDebug(true);
        //输出当前所集成的TopOn的版本
        Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName());
        //集成自检
        ATSDK.integrationChecking(context);
        // Logs the device info that the SDK reports for test mode once it is available.
        ATSDK.testModeDeviceInfo(context, new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String info) {
                Log.i(TAG, "deviceInfo: " + info);
            }
        });


        // SDK initialization comes before the ad handlers are built and cached below.
        ATSDK.init(context, applicationId, applicationKey);

        bannerad = new TopOnBanner(context);
        interstitialad = new TopOnAdInterstitial(context);
        rewardad = new TopOnRewarded(context);
        openAd = new TopOnAdOpen(context);
        cache.put(AdType.OPENLAUNCH, openAd);
        cache.put(AdType.ADVIEW, bannerad);
        cache.put(AdType.INTERSTITIALAD, interstitialad);
        cache.put(AdType.REWARDED, rewardad);
    }

    public HashMap<AdType, AdCommon> getCache() {
        return cache;
    }

    public void preLoad(final Context context, AdType adType, ViewGroup adContainer, final AdStatueListener listener) {
        if (adType == AdType.NATIVEAD) {
            return;
        }
        // requireNonNull throws NullPointerException when no handler is cached for adType, for
        // example before init has run.
        Objects.requireNonNull(cache.get(adType)).preload(context, adContainer, listener);
    }

    public void show(Activity activity, AdType adType) {
        if (adType == AdType.NATIVEAD) {
            return;
        }
        Objects.requireNonNull(cache.get(adType)).showAd(activity);
    }

    public void hide(Activity activity, AdType adType) {
        if (adType == AdType.NATIVEAD) {
            return;
        }
        Objects.requireNonNull(cache.get(adType)).hideAd(activity);

    }

    public void onResume(Activity activity, AdType adType) {
        if (adType == AdType.NATIVEAD) {
            return;
        }
        Objects.requireNonNull(cache.get(adType)).onResume(activity);
    }

    public void onPause(Activity activity, AdType adType) {
        if (adType == AdType.NATIVEAD) {
            return;
        }
        Objects.requireNonNull(cache.get(adType)).onPause(activity);
    }

}
