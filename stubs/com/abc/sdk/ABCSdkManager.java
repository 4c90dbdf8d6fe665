/* Stand-in for the abc customer-service SDK: openServicer shows a plain customer-service dialog. */
package com.abc.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class ABCSdkManager {
    private static final ABCSdkManager INSTANCE = new ABCSdkManager();

    public static ABCSdkManager getInstance() {
        return INSTANCE;
    }

    public void openServicer(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Customer service").setPositiveButton(android.R.string.ok, null).show();
    }
}
