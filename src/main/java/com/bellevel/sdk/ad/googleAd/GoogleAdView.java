package com.bellevel.sdk.ad.googleAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

public class GoogleAdView implements AdCommon {
    AdView adView;
    String googleViewAd;
    private static final String GOOGLE_ADVIEW_APPID = "GOOGLE_ADVIEW_APPID";
    ViewGroup adContainer;

    AdStatueListener listener;

    private boolean getParams(Context context) {
        googleViewAd = (String) AdConstants.getParams(context, GOOGLE_ADVIEW_APPID);

        return TextUtils.isEmpty(googleViewAd);
    }

    public void setListener(AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                listener.onAdStateChange(AdState.AD_CLICKED, "");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                listener.onAdStateChange(AdState.AD_DISSMISS, "");
            }

            // A banner load failure is reported as AD_FULLSCREENFAILED, not AD_LOADFAILED.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                listener.onAdStateChange(AdState.AD_FULLSCREENFAILED, adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                listener.onAdStateChange(AdState.AD_FINISH, "");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                listener.onAdStateChange(AdState.AD_LOADSUCCESS, "");
            }

            // Opening an overlay is reported as AD_CLICKED, the same state a click gives.
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                listener.onAdStateChange(AdState.AD_CLICKED, "");
            }
        });
    }

    @Override
    public void preload(final Context context, ViewGroup p_adContainer, final AdStatueListener l_listener) {
        // With no ad unit id, no view is created and the listener and container are not stored.
        if (getParams(context)) {
            return;
        }
        listener = l_listener;
        adContainer = p_adContainer;
        adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(googleViewAd);
        setListener(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to dp. For example, 1080 px at density 3.0 gives
        // 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    @Override
    public void showAd(Activity activity) {
        // ViewGroup.addView throws if the view already has a parent, so each showAd must be
        // matched by a hideAd first. Without a preloaded view there is nothing to add.
        if (adView == null) {
            return;
        }
        adContainer.addView(adView);
    }

    @Override
    public void hideAd(Activity activity) {
        if (adView == null) {
            return;
        }
        adContainer.removeView(adView);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
