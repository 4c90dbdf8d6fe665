/*
 * Contract each ad format implements: preload with a state listener, then show, hide and lifecycle
 * hooks.
 */
package com.bellevel.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface AdCommon {
    void preload(Context context, ViewGroup viewGroup, AdStatueListener listener);

    void showAd(Activity activity);
    void hideAd(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

}
