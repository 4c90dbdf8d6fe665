/* Stand-in for the TopOn (AnyThink) splash ad: loads from no network; show displays it and it is dismissed at once. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * The fetch timeout and default source config are ignored, so onAdLoadTimeout never fires and
 * onAdLoaded always gets false; setLocalExtra only logs, and show puts nothing in its container.
 */
public class ATSplashAd {
    /** Dismiss type the stand-in reports: the ad ran to its end. */
    private static final int DISMISS_FINISHED = 1;
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("anythink", "scenario " + placementId + " " + scenarioId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        Log.i("anythink", "splash size " + localExtra);
    }

    public void loadAd() {
        ATSDK.later(() -> {
            AdError error = ATSDK.loadError(placementId);
            ready = error == null;
            if (ready) listener.onAdLoaded(false);
            else listener.onNoAdError(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        ATSDK.later(() -> {
            listener.onAdShow(info);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo(DISMISS_FINISHED));
        });
    }
}
