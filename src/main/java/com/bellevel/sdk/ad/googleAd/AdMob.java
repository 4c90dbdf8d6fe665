/*
 * Singleton that starts the Google Mobile Ads library and routes each AdType to its own ad object.
 * isEnable requires two checks to pass: the MobileAds class must be present and the manifest flag
 * must be true. init starts the library and fills cache with one AdCommon per AdType, but only
 * inside its completion callback. preLoad, show and hide look the type up in cache, so they work
 * only after that callback has run.
 */
package com.bellevel.sdk.ad.googleAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdStatueListener;
import com.bellevel.sdk.ad.AdType;

import java.util.HashMap;
import java.util.Objects;

public class AdMob {

    private static final String TAG = "AdMob";
    private static final String ADMOB = "AD_ADMOB_ENABLE_CONFIG";
    HashMap<AdType, AdCommon> cache = new HashMap<>();
    GoogleAdRewarded rewardad;
    GoogleAdView bannerad;
    GoogleAdInterstitial interstitialad;
    GoogleAdNative nativeAd;
    GoogleAdOpen openAd;

    /**
     * The holder class creates the instance the first time getInstance touches AdInstance, and JVM
     * class initialisation makes that happen once.
     */
    private static class AdInstance {
        static AdMob INSTANCE = new AdMob();
    }

    public static AdMob getInstance() {
        return AdInstance.INSTANCE;
    }

    public boolean isEnable(Context context) {
        Log.i(TAG, Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i(TAG, AdMob.AdInstance.class.getSimpleName() + "  isSupport = " + isSupport());
        Log.i(TAG, "isTurnoff = " + isTurnoff(context));
        return isSupport() && isTurnoff(context);
    }

    public boolean isSupport() {
        Class clazz = AdConstants.getClass("com.google.android.gms.ads.MobileAds");
        return clazz != null;
    }


    /**
     * Returns true only when the manifest flag AD_ADMOB_ENABLE_CONFIG equals "true" ignoring case,
     * so a missing flag disables AdMob.
     */
    public boolean isTurnoff(Context context) {

        return AdConstants.getConfigParamsEnable(context, ADMOB);
    }


    public void init(Context context) {
        // isEnable is checked again here, so a direct call with the flag off or the library absent
        // does nothing and leaves cache empty.
        if (isEnable(context)) {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    rewardad = new GoogleAdRewarded();
                    cache.put(AdType.REWARDED, rewardad);
                    bannerad = new GoogleAdView();
                    cache.put(AdType.ADVIEW, bannerad);
                    interstitialad = new GoogleAdInterstitial();
                    cache.put(AdType.INTERSTITIALAD, interstitialad);
                    nativeAd = new GoogleAdNative();
                    cache.put(AdType.NATIVEAD, nativeAd);
                    // Only the open ad receives the context, because GoogleAdOpen reads its ad
                    // unit ID in its constructor; the other formats read theirs during preload.
                    openAd = new GoogleAdOpen(context);
                    cache.put(AdType.OPENLAUNCH, openAd);
                }
            });
        }
    }

    public void preLoad(Context context, AdType type, ViewGroup viewGroup, AdStatueListener listener) {
        AdCommon adCommon = cache.get(type);
        // requireNonNull turns a type missing from cache, such as any call made before
        // initialization completes, into a NullPointerException rather than a silent no-op.
        Objects.requireNonNull(adCommon).preload(context, viewGroup, listener);
    }

    public void show(Activity activity, AdType type) {
        AdCommon common = cache.get(type);
        Objects.requireNonNull(common).showAd(activity);
    }

    public void hide(Activity activity, AdType type) {
        AdCommon common = cache.get(type);
        Objects.requireNonNull(common).hideAd(activity);
    }


}
