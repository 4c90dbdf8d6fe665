/* Stand-in for the TopOn (AnyThink) banner view: a plain coloured strip of the requested height, shown once it is on screen. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * No ad is fetched: after a main-thread post, loading fails only before init or with an empty
 * placement id, and otherwise succeeds.
 */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String placementId;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x4A, 0x90, 0xE2));
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        Object height = localExtra.get("key_height");
        if (height instanceof Integer) setMinimumHeight((Integer) height);
    }

    public void loadAd() {
        ATSDK.later(() -> {
            AdError error = ATSDK.loadError(placementId);
            loaded = error == null;
            if (loaded) {
                boolean onScreen = isAttachedToWindow();
                listener.onBannerLoaded();
                if (onScreen) listener.onBannerShow(new ATAdInfo(placementId));
            } else {
                listener.onBannerFailed(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) listener.onBannerShow(new ATAdInfo(placementId));
    }
}
