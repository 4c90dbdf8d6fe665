/* Stand-in for the cmge customer-service SDK: openServicer shows a plain customer-service dialog. */
package com.cmge.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class CmgeSdkManager {
    private static final CmgeSdkManager INSTANCE = new CmgeSdkManager();

    public static CmgeSdkManager getInstance() {
        return INSTANCE;
    }

    public void openServicer(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Customer service").setPositiveButton(android.R.string.ok, null).show();
    }
}
