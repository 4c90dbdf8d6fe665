/* Stand-in for Google Play services' Auth: reads the account that the sign-in screen answers with. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // Reads plain id and idToken string extras, where Play services read a parcelled
            // account.
            if (data == null || data.getStringExtra("id") == null) {
                return new GoogleSignInResult(null, new Status(12501, "sign in cancelled"));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken")), new Status(0, "SUCCESS"));
        }
    }
}
