/*
 * Stand-in for Google Play services' GoogleSignInClient. Its sign-in screen signs in a test user
 * made from the app's package name: the Intent already holds the account, and the screen answers
 * with it as the result data.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in keeps no grant, so there is nothing to revoke. */
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        String id = String.valueOf(Math.abs((long) activity.getPackageName().hashCode()));
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("id", id)
                .putExtra("idToken", UUID.randomUUID().toString());
    }
}
