/*
 * Loads and shows a Google app-open ad and reports results to an AdStatueListener. The Context
 * constructor reads the ad unit ID from manifest meta-data into a static field, so every instance
 * uses the last ID read. The load callback stores the ad and wires its full-screen callbacks
 * before reporting success, and showAd then displays it.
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
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

import java.util.Date;

/**
 * Keeps a single app-open ad. isLoadingAd prevents overlapping requests, and a loaded ad is kept
 * until it is dismissed or fails to show.
 */
public class GoogleAdOpen implements AdCommon {
  private static final String LOG_TAG = "AppOpenAdManager";
   private  static  final String GOOGLE_ADOPEN_APPID = "GOOGLE_ADOPEN_APPID";
  /**
   * Static and written only by getParams, so an instance built with the no-argument constructor
   * uses whatever ID an earlier Context-built instance read, or null if none did.
   */
  private  static String googleViewAd;
  AdStatueListener listener;
  private AppOpenAd appOpenAd = null;
  private boolean isLoadingAd = false;
  /**
   * Public so callers can see whether the ad is on screen; showAd sets it and the dismiss and
   * failed-to-show callbacks clear it.
   */
  public boolean isShowingAd = false;
  private long loadTime = 0;


  public GoogleAdOpen( ) {

  }
  public GoogleAdOpen( Context context) {
    getParams(context);
  }
  private boolean getParams(Context context) {
    Object Params = AdConstants.getParams(context, GOOGLE_ADOPEN_APPID);
    googleViewAd = (String) Params;
    // The constructor ignores this result, so unlike the interstitial, preload does not stop when
    // the ID is empty; the value must be a string for the cast to succeed.
    return TextUtils.isEmpty(googleViewAd);
  }

  /**
   * Takes the listener as a parameter, so the callbacks report to the listener given at the
   * preload that loaded this ad.
   */
  private void setCallback(AppOpenAd appOpenAd ,AdStatueListener listener) {
    appOpenAd.setFullScreenContentCallback(
            new FullScreenContentCallback() {
              @Override
              public void onAdClicked() {
                super.onAdClicked();
                listener.onAdStateChange(AdState.AD_CLICKED,"");
              }

              @Override
              public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // GoogleAdOpen.this is needed because the appOpenAd parameter shadows the field;
                // clearing the field makes isAdAvailable false so the next preload can load again.
                GoogleAdOpen.this.appOpenAd = null;
                isShowingAd = false;
                listener.onAdStateChange(AdState.AD_DISSMISS,"");
              }

              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                GoogleAdOpen.this.appOpenAd = null;
                isShowingAd = false;
                listener.onAdStateChange(AdState.AD_FULLSCREENFAILED,"");
              }

              @Override
              public void onAdImpression() {
                super.onAdImpression();
              }

              @Override
              public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
              }
            });
  }

  @Override
  public void preload(Context context, ViewGroup viewGroup, AdStatueListener listener) {
    // Prevents a second request while one is in flight or while an unused ad is held; in either
    // case the listener passed here is not stored.
    if (isLoadingAd || isAdAvailable()) {
      return;
    }
    this.listener = listener;
    isLoadingAd = true;
    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(
            context, googleViewAd, request,
            2, // orientation
            new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.
                Log.d(LOG_TAG, "Ad was loaded.");
                appOpenAd = ad;
                // isLoadingAd is cleared before the listener runs, so a preload started from
                // AD_LOADSUCCESS is not blocked by the loading flag, though it still returns
                // because an ad is now available.
                isLoadingAd = false;
                setCallback(appOpenAd,listener);
                loadTime = (new Date()).getTime();
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
                Log.d(LOG_TAG, loadAdError.getMessage());
                // appOpenAd is left null, so the next preload can retry at once.
                isLoadingAd = false;
                listener.onAdStateChange(AdState.AD_LOADFAILED,"");
              }
            });
  }
  @Override
  public void showAd(Activity activity) {
    // With no loaded ad, this reports AD_LOADFAILED to the listener stored by the last preload
    // that started a load, and does not retry.
    if (appOpenAd == null){
      listener.onAdStateChange(AdState.AD_LOADFAILED,"");
      return;
    }
     // Cleared again when the ad is dismissed or fails to show.
     isShowingAd = true;
    appOpenAd.show(activity);
  }
  /**
   * This method never shows an ad itself: it returns while one is on screen and starts a preload
   * with the stored listener and no ViewGroup when none is loaded. When an ad is already loaded,
   * it does nothing.
   */
  public void showAdIfAvailable(final Activity activity) {
    // If the app open ad is already showing, do not show the ad again.
    if (isShowingAd) {
      Log.d(LOG_TAG, "The app open ad is already showing.");
      return;
    }
    if (!isAdAvailable()) {
      Log.d(LOG_TAG, "The app open ad is not ready yet.");
      preload(activity, null, listener);
    }
  }
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    long dateDifference = (new Date()).getTime() - loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }
  /**
   * True from a successful load until a dismissal or a failed show clears appOpenAd.
   */
  public boolean isAdAvailable() {
    return appOpenAd != null;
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
