/*
 * Wraps a library rewarded video ad behind AdCommon. The constructor reads the placement id, and
 * preload creates the ad for that id, registers the listener and starts loading. showAd plays the
 * ad only once it is ready. Every library callback becomes an AdState on the listener from
 * preload; hideAd, onResume and onPause do nothing here.
 */
package com.bellevel.sdk.ad.topOnAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

public class TopOnRewarded implements AdCommon {
    private static final String TAG="TopOnRewarded";
    private static final String TOPON_ADREWARD_PLACEID = "TOPON_ADREWARD_PLACEID";
    String rewardTopOnPlacementID;
    ATRewardVideoAd mRewardVideoAd;
    AdStatueListener listener;
    ViewGroup adContainer;
    TopOnRewarded(Context context){
        getParams(context);
    }
    private boolean getParams(Context activity) {
        rewardTopOnPlacementID = (String) AdConstants.getParams(activity, TOPON_ADREWARD_PLACEID);
        return TextUtils.isEmpty(rewardTopOnPlacementID);
    }

    /**
     * Play start and the reward both report AD_LOADSUCCESS, the same as a finished load. They
     * carry the ad source id as the message, while a load carries an empty string. Play end maps
     * to AD_FINISH, and a play failure maps to AD_LOADFAILED with the error description.
     */
    private void setRewardListener(ATRewardVideoAd mRewardVideoAd){
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                listener.onAdStateChange(AdState.AD_LOADFAILED,adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,entity.getAdsourceId());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_FINISH,entity.getAdsourceId());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADFAILED,adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_DISSMISS,entity.getAdsourceId());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_CLICKED,entity.getAdsourceId());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,entity.getAdsourceId());
            }
        });
    }
    @Override
    public void preload(Context context, ViewGroup adContainer, AdStatueListener listener) {
        // Each call builds a new ad object and replaces the earlier one, so showAd only ever sees
        // the latest load.
        this.adContainer = adContainer;
        this.listener = listener;
        mRewardVideoAd = new ATRewardVideoAd(context, rewardTopOnPlacementID);
        setRewardListener(mRewardVideoAd);
        mRewardVideoAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Called with an empty scenario id before the ready check, so it runs even when nothing is
        // shown.
        ATRewardVideoAd.entryAdScenario(rewardTopOnPlacementID, "");
        // Needs preload to have run. If the ad is not ready yet, showAd returns without showing
        // anything and without any listener callback.
        if(mRewardVideoAd.isAdReady()){
            mRewardVideoAd.show(activity);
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
