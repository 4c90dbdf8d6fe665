/*
 * Loads and shows a Google Mobile Ads rewarded ad using an ad unit id read through AdConstants,
 * and reports its lifecycle to an AdStatueListener. preload must run first: it stores the listener
 * and requests the ad. Once the ad loads, it is kept in mRewardedAd and setListener attaches its
 * full-screen callbacks. showAd displays the ad only while mRewardedAd is non-null; dismissal or a
 * failed show clears it, so each display needs a fresh preload. The same listener field serves
 * load, full-screen and reward callbacks, and one showing can send AD_FINISH from the impression,
 * the reward and the dismissal.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

public class GoogleAdRewarded implements AdCommon {
    private static final String TAG = "RewardedAd";
    /**
     * Set by onAdLoaded and cleared on load failure, dismissal or failed show; non-null means a
     * loaded ad that has not been consumed yet.
     */
    RewardedAd mRewardedAd;

    String googleRewardedAd;
    private static final String GOOGLE_ADREWARD_APPID = "GOOGLE_ADREWARD_APPID";
    private AdStatueListener listener;

    /**
     * Reads the ad unit id into googleRewardedAd and returns true when it is null or empty,
     * meaning there is nothing to load.
     */
    private boolean getParams(Context context) {
        googleRewardedAd = (String) AdConstants.getParams(context, GOOGLE_ADREWARD_APPID);

        return TextUtils.isEmpty(googleRewardedAd);
    }

    public void setListener(RewardedAd p_mRewardedAd) {
        p_mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
                listener.onAdStateChange(AdState.AD_CLICKED,null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so the ad isn't shown a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                mRewardedAd = null;
                listener.onAdStateChange(AdState.AD_FINISH,null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                mRewardedAd = null;
                listener.onAdStateChange(AdState.AD_FULLSCREENFAILED,adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
                // Reported as AD_FINISH with an empty message, the same state that dismissal and
                // the reward callback send.
                listener.onAdStateChange(AdState.AD_FINISH,"");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
                // The show event reuses AD_LOADSUCCESS, so listeners receive that state once after
                // loading and again when the ad appears.
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
            }
        });
    }

    @Override
    public void preload(final Context context, ViewGroup adContainer, final AdStatueListener listener) {
        // With no configured id the method returns before storing the listener or requesting
        // anything, so no callback fires for this call.
        if (getParams(context)) {
            return;
        }
        this.listener = listener;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, googleRewardedAd, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
                mRewardedAd = null;
                listener.onAdStateChange(AdState.AD_LOADFAILED,loadAdError.toString());
            }

            @Override
            public void onAdLoaded(RewardedAd p_mRewardedAd ) {
                mRewardedAd = p_mRewardedAd ;
                Log.d(TAG, "Ad was loaded. "+ p_mRewardedAd.toString());
                // Exceptions from the listener are caught so that setListener below still attaches
                // the full-screen callbacks to the new ad.
                try {
                    listener.onAdStateChange(AdState.AD_LOADSUCCESS,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setListener(mRewardedAd);
            }
        });
    }

    @Override
    public void showAd(final Activity activity) {
        // Without a loaded ad nothing is shown or requested; the caller has to preload again.
        if (mRewardedAd != null) {
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // Reports the reward through AD_FINISH with rewardItem.toString() as the
                    // message; amount and type are only logged.
                    listener.onAdStateChange(AdState.AD_FINISH,rewardItem.toString());
                    Log.d(TAG, "The user earned the reward: " + rewardAmount + ", type = " + rewardType);
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * No-op, as are onResume and onPause; preload also ignores its adContainer argument.
     */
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
