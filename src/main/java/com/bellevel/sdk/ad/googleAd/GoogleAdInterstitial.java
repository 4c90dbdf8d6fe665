/*
 * Loads and shows one Google interstitial ad at a time and reports each step to an
 * AdStatueListener. preload reads the ad unit ID from manifest meta-data and requests an ad. Once
 * the ad loads, it is kept in mInterstitialAd and full-screen callbacks are attached, and showAd
 * then displays it. Dismissal or a failed show clears the reference, so each loaded ad is shown at
 * most once and preload must run again before the next show.
 */
package com.bellevel.sdk.ad.googleAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

public class GoogleAdInterstitial implements AdCommon {
    private static final String TAG = "GoogleAdInterstitial";
    private static final String GOOGLE_ADINTERSTITIAL_APPID = "GOOGLE_ADINTERSTITIAL_APPID";
    String googleInterstitialAd;
    AdStatueListener listener;
    private InterstitialAd mInterstitialAd;
    /**
     * Returns true when the ID is missing or empty, which preload treats as a reason to stop; the
     * meta-data value must be a string for the cast to succeed.
     */
    private boolean getParams(Context context) {
        Object Params = AdConstants.getParams(context, GOOGLE_ADINTERSTITIAL_APPID);
        googleInterstitialAd = (String) Params;
        return  TextUtils.isEmpty(googleInterstitialAd) ;
    }

    public void setListener(){
        // Must run after mInterstitialAd is assigned, which is why onAdLoaded calls it; it also
        // relies on listener having been stored by preload.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
                listener.onAdStateChange(AdState.AD_CLICKED,"");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                mInterstitialAd = null;
                listener.onAdStateChange(AdState.AD_DISSMISS,"");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                mInterstitialAd = null;
                listener.onAdStateChange(AdState.AD_FULLSCREENFAILED,"");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
                listener.onAdStateChange(AdState.AD_FULLSCREENSUCCESS,"");
            }
        });
    }

    @Override
    public void preload(Context context, ViewGroup viewGroup, AdStatueListener listener) {
        // Without an ad unit ID, preload returns silently: no request is made and the listener
        // gets no callback, not even AD_LOADFAILED.
        if (getParams(context)) {
            return;
        }
        // Stored so the full-screen callbacks attached later can report through the same listener.
        this.listener = listener;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call starts a new request even when an ad is already loaded; a later success
        // replaces mInterstitialAd.
        InterstitialAd.load(context,googleInterstitialAd, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                setListener();
                // AD_LOADSUCCESS is sent only after the full-screen callback is attached, so a
                // show triggered from this event already reports clicks and dismissal.
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;
                listener.onAdStateChange(AdState.AD_LOADFAILED,"");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A show before loading, or after the previous ad was used, only logs; the listener is not
        // told.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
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
