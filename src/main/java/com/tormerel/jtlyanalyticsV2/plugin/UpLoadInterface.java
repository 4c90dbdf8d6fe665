/*
 * The calls an analytics plugin answers: init with a Context, login and registration points
 * carrying a user id, order and payment points and custom or role events carrying parameter maps,
 * and Activity pause and resume.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * The calls every analytics plugin answers.
 */
public interface UpLoadInterface {
    void init(Context context);

    void loginPoint(Context context, String userId);

    void registPoint(Context context, String userId);

    /**
     * preOrder and payPoint both take their order data as a map.
     */
    void preOrder(Context context, HashMap<String, Object> params);

    void payPoint(Context context, HashMap<String, Object> params);

    void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params);

    void doPointRole(Context context, String eventName, HashMap<String, Object> params);

    void onPause(Activity activity);

    void onResume(Activity activity);
}
