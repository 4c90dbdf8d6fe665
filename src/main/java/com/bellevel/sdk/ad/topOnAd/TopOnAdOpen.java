package com.bellevel.sdk.ad.topOnAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bellevel.sdk.MainActivity;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * TopOn splash adapter. Loaded ads are shown right away while the activity is in the foreground,
 * or deferred to the next onResume otherwise.
 */
public class TopOnAdOpen implements AdCommon {
    private static final String TOPON_ADOPEN_PLACEID = "TOPON_ADOPEN_PLACEID";
    private static final String TAG = "TopOnAdOpen";

    String openTopOnPlacementID;
    ATSplashAd atSplashAd;
    Context context;
    ViewGroup adContainer;
    AdStatueListener listener;
    boolean needJump;
    boolean hasHandleJump = false;
    boolean inForeground;
    boolean needShowSplashAd;

    public TopOnAdOpen(Context context) {
        getParams(context);
    }

    private boolean getParams(Context context) {
        openTopOnPlacementID = (String) AdConstants.getParams(context, TOPON_ADOPEN_PLACEID);
        return TextUtils.isEmpty(openTopOnPlacementID);
    }

    Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public void preload(final Context context, final ViewGroup adContainer, final AdStatueListener listener) {
        this.context = context;
        this.adContainer = adContainer;
        this.listener = listener;
        // The ad and its listener are built on the first preload only, on the application context.
        // The callbacks read context, adContainer and listener from the fields, so they use the
        // latest preload's.
        if (atSplashAd == null) {
            //Initialize SplashAd
            //Set ad listener
            atSplashAd = new ATSplashAd(context.getApplicationContext(), openTopOnPlacementID, new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean isTimeout) {

                    //This callback occurs when ad source loads successfully.
                    needShowSplashAd = true;
                    // inForeground starts false and becomes true only in onResume, so an ad
                    // loaded before the first onResume waits for it.
                    if (!inForeground) {
                        //If Activity is display in background , set flag for calling atSplashAd.show when onResume is invoked.
                        needShowSplashAd = true;
                        return;
                    }

                    if (atSplashAd.isAdReady()) {
                        //call show() for ad is ready.

                        atSplashAd.show((Activity) TopOnAdOpen.this.context, TopOnAdOpen.this.adContainer);
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    //This callback occurs when ad source is not ready after timeout.
                    TopOnAdOpen.this.listener.onAdStateChange(AdState.AD_LOADFAILED, "LoadAd TimeOut");
                }

                @Override
                public void onNoAdError(AdError adError) {
                    //This callback occurs when loading of the ad fails.
                    TopOnAdOpen.this.listener.onAdStateChange(AdState.AD_LOADFAILED, adError.getFullErrorInfo());
                }

                @Override
                public void onAdShow(ATAdInfo entity) {
                    TopOnAdOpen.this.listener.onAdStateChange(AdState.AD_LOADSUCCESS, entity.getAdsourceId());

                }

                @Override
                public void onAdClick(ATAdInfo entity) {
                    //This callback occurs when ad is clicked.
                    TopOnAdOpen.this.listener.onAdStateChange(AdState.AD_CLICKED, entity.getAdsourceId());

                }

                @Override
                public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                    TopOnAdOpen.this.listener.onAdStateChange(AdState.AD_DISSMISS, String.valueOf(splashAdExtraInfo.getDismissType()));
                }
            }, 5000, "");
        }

        //Get the screen's width and height.
        int orientation = context.getResources().getConfiguration().orientation;
        int width, height;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are in pixels. For example, landscape 2400x1080 gives 2160x1080, and portrait
        // 1080x2400 gives 1080x2040, with the fraction cut off.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Landscape
            width = (int) (dm.widthPixels * 0.9);
            height = dm.heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Portrait
            width = dm.widthPixels;
            height = (int) (dm.heightPixels * 0.85);
        } else {
            //Default
            width = dm.widthPixels;
            height = (int) (dm.heightPixels * 0.85);
        }

        //Pass the ad width and height as integers.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        atSplashAd.setLocalExtra(localExtra);


        //Start loading
        atSplashAd.loadAd();

    }

    @Override
    public void showAd(Activity activity) {
        ATSplashAd.entryAdScenario(openTopOnPlacementID, "");
        if (atSplashAd.isAdReady()) {
            //show Splash
            Log.i(TAG, "SplashAd is ready to show.");
            atSplashAd.show(activity, adContainer);
        } else {
            //Splash does not have ad cache, reload.
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            // When the new load finishes, onAdLoaded shows the ad if the activity is in the
            // foreground.
            atSplashAd.loadAd();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // needJump starts false and onPause clears it, so the jump only happens on an onResume
        // that follows another onResume with no onPause between them.
        inForeground = true;
        //Jump to your business activity.
        if (needJump) {
            jumpToMainActivity(activity);
        }
        needJump = true;

        //If Splash has ad caches, show Splash immediately when onResume is invoked.
        if (needShowSplashAd) {
            // The flag is cleared before the readiness check, so an ad that is not ready is not
            // retried on later resumes unless another load sets the flag again.
            needShowSplashAd = false;
            if (atSplashAd.isAdReady()) {
                atSplashAd.show(activity, adContainer);
            }
        }
    }

    private void jumpToMainActivity(Activity activity) {
        if (!needJump) {
            needJump = true;
            return;
        }
        if (!hasHandleJump) {
            // The jump runs at most once per instance, and the instance lives on in the TopOn
            // cache.
            hasHandleJump = true;
            //Start your MainActivity
            Intent mainIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(mainIntent);
            Toast.makeText(activity, "start your MainActivity.", Toast.LENGTH_SHORT).show();
            //Finish this Activity
            activity.finish();
        }
    }


    @Override
    public void onPause(Activity activity) {
        // Going to the background defers both the ad show and the jump until the next onResume.
        inForeground = false;
        needJump = false;
    }

    @Override
    public void hideAd(Activity activity) {

    }

}
