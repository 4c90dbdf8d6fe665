/*
 * Wraps a library banner view behind AdCommon. The constructor reads the placement id. preload
 * creates the banner, sizes it to the screen width and starts loading. showAd and hideAd attach it
 * to and detach it from the container passed to preload. Library callbacks become AdState values
 * on the listener from preload, so preload has to run before showAd, hideAd or any callback.
 */
package com.bellevel.sdk.ad.topOnAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdConstants;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdStatueListener;

import java.util.HashMap;
import java.util.Map;

public class TopOnBanner implements AdCommon {
    private static final String TAG="TopOnBanner";
    private static final String TOPON_ADBANNER_PLACEID = "TOPON_ADBANNER_PLACEID";
    String bannerTopOnPlacementID;
    ATBannerView topOnBannerView;
    AdStatueListener listener;
    ViewGroup adContainer;
    /**
     * Reads the placement id once, so this instance does not see a parameter changed later.
     */
    TopOnBanner(Context context){
        getParams(context);
    }
    private boolean getParams(Context activity) {
        bannerTopOnPlacementID = (String) AdConstants.getParams(activity, TOPON_ADBANNER_PLACEID);
        return TextUtils.isEmpty(bannerTopOnPlacementID);
    }
    /**
     * A finished load and each display both report AD_LOADSUCCESS with an empty message, so the
     * listener gets the same state for both. A load failure passes the library's error description
     * as the message.
     */
    private void setBannerListener(ATBannerView view){
        view.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                listener.onAdStateChange(AdState.AD_LOADFAILED,adError.getDesc());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_CLICKED,"");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                listener.onAdStateChange(AdState.AD_LOADSUCCESS,"");
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Detaches the banner from whichever parent holds it, which need not be
                // adContainer, before reporting AD_DISSMISS. The null checks cover a banner that
                // was never created or never attached.
                if(topOnBannerView != null){
                    if(topOnBannerView.getParent() != null){
                        ((ViewGroup)topOnBannerView.getParent()).removeView(topOnBannerView);
                    }
                }
                listener.onAdStateChange(AdState.AD_DISSMISS,"");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
    }

    @Override
    public void preload(Context context, ViewGroup adContainer, AdStatueListener listener) {
        topOnBannerView = new ATBannerView(context);
        this.listener = listener;
        setBannerListener(topOnBannerView);
        this.adContainer = adContainer;
        topOnBannerView.setPlacementId(bannerTopOnPlacementID);
        // Height keeps a 6.4:1 ratio to the screen width in pixels and is truncated. For example,
        // a 1080 px wide screen gives 1080/6.4 = 168.75, so 168.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int bannerheight = (int) (screenWidth/6.4f);
        // Hands the computed size to the library under key_width and key_height before the load
        // starts.
        Map<String,Object> localMap = new HashMap<>();
        localMap.put("key_width",screenWidth);
        localMap.put("key_height",bannerheight);
        topOnBannerView.setLocalExtra(localMap);
        topOnBannerView.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Adds the banner to the container from preload. addView throws if the view already has a
        // parent, so hideAd or a close must come before showing it again.
        adContainer.addView(topOnBannerView);
    }

    @Override
    public void hideAd(Activity activity) {
        adContainer.removeView(topOnBannerView);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
