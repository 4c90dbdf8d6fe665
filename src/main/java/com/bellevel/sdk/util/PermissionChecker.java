/*
 * Asks for READ_PHONE_STATE together with WRITE_EXTERNAL_STORAGE at most once on API 23 and later,
 * recording in the private preferences file h5_game_Permission_state that the prompt was shown.
 * checkPermission is a plain granted-or-not test, and requestReadPhoneState combines it with that
 * stored flag. All state lives in preferences, so the instance from getInstance holds none.
 */
package com.bellevel.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private static PermissionChecker checker;
    public static final int READ_PHONE_STATE = 1;
    public static final int PERMISSION_REQUEST = 102020;
    public static final String TAG = "PermissionChecker";
    public static final String PERMISSION_CHECK_STATE = "CheckPermissionState";
    public static final String PERMISSION_CHECK_STATE_FILE = "h5_game_Permission_state";

    private PermissionChecker() {

    }

    public static PermissionChecker getInstance() {
        if (checker == null) {
            checker = new PermissionChecker();
        }
        return checker;
    }

    public static boolean checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean requestReadPhoneState(Activity activity) {
        boolean grant = false;
        // Below API 23 permissions are granted at install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            grant = checkPermission(activity, Manifest.permission.READ_PHONE_STATE);
            // A request goes out only when the permission is missing and no earlier prompt was
            // recorded; false is returned at once, and the answer arrives through the Activity
            // callback with PERMISSION_REQUEST. Once the flag is set, later calls return true even
            // if the permission is still denied.
            if (!grant && !getCheckPermissionState(activity)) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSION_REQUEST);
                setCheckPermissionState(activity);
            } else {
                grant = true;
            }
        } else {
            grant = true;
        }
        return grant;
    }

    public static boolean getCheckPermissionState(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PERMISSION_CHECK_STATE_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(PERMISSION_CHECK_STATE, false);
    }

    public static void setCheckPermissionState(Activity activity) {
        SharedPreferences.Editor sp = activity.getSharedPreferences(PERMISSION_CHECK_STATE_FILE, Context.MODE_PRIVATE).edit();
        sp.putBoolean(PERMISSION_CHECK_STATE, true);
        sp.commit();
    }
}
