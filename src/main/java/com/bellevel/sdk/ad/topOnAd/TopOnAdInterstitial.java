/*
 * Wraps a TopOn interstitial placement behind AdCommon. The placement id is read when the object
 * is built. preload creates the ATInterstitial once, attaches the listener and starts a load, and
 * showAd later displays the ad if the SDK reports it ready. SDK callbacks are translated into
 * AdState values for the listener stored by the most recent preload.
 */
package com.bellevel.sdk.ad.topOnAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

public class TopOnAdInterstitial implements AdCommon {
    private static final String TOPON_ADINTERSTITIAL_PLACEID = "TOPON_ADINTERSTITIAL_PLACEID";
    private static final String TAG = "TopOnAdOpen";

    ATInterstitial mInterstitialAd;
    AdStatueListener listener;
    String interstitialTopOnPlacementID;
    ViewGroup adContainer;

    /**
     * The placement id is fixed at construction; every later preload and showAd reuses it.
     */
    TopOnAdInterstitial(Context context) {
        getParams(context);
    }

    private boolean getParams(Context context) {
        interstitialTopOnPlacementID = (String) AdConstants.getParams(context, TOPON_ADINTERSTITIAL_PLACEID);
        return TextUtils.isEmpty(interstitialTopOnPlacementID);
    }

    /**
     * Show and video start both map to AD_LOADSUCCESS and video errors to AD_LOADFAILED, so a
     * listener cannot tell a load result from a display event by state alone.
     */
    private void setListener(ATInterstitial interstitialAd) {
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

                listener.onAdStateChange(AdState.AD_LOADSUCCESS, "");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                listener.onAdStateChange(AdState.AD_LOADFAILED, adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                // Clicks, closes and video events pass the ad source id as the message.
                listener.onAdStateChange(AdState.AD_CLICKED, entity.getAdsourceId());

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS, "");

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_DISSMISS, entity.getAdsourceId());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS, entity.getAdsourceId());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_FINISH, entity.getAdsourceId());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                listener.onAdStateChange(AdState.AD_LOADFAILED, adError.getDesc());

            }
        });
    }

    /**
     * Listener and container fields are overwritten on every call. The ad object is built once on
     * the application context and reused, so each later call only reloads it. Results arrive
     * through the listener asynchronously.
     */
    @Override
    public void preload(final Context context, ViewGroup adContainer, AdStatueListener listener) {
        this.listener = listener;
        this.adContainer = adContainer;

        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(context.getApplicationContext(), interstitialTopOnPlacementID);
            setListener(mInterstitialAd);
        }
        mInterstitialAd.load();

        //wait for onInterstitialAdLoaded callback.
    }

    /**
     * Requires a prior preload, since mInterstitialAd is created there; if the ad is not ready
     * nothing is shown and no reload is started.
     */
    @Override
    public void showAd(Activity activity) {

        ATInterstitial.entryAdScenario(interstitialTopOnPlacementID, "f5e54937b0483d");
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(activity);
        }
    }

    @Override
    public void hideAd(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
