/*
 * Stand-in for the Facebook SDK's LoginManager. Its login screen signs in a test user made from the
 * app's package name: the Intent it starts (request code 64206) already holds the result, and the
 * screen answers with it as the result data.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String RESULT_KEY = "com.facebook.LoginFragment:Result";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** The stand-in keeps no session between logins, so there is nothing to clear. */
    public void logOut() {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            LoginClient.Result result = data == null ? null : data.getParcelableExtra(RESULT_KEY);
            if (resultCode != Activity.RESULT_OK || result == null) {
                callback.onCancel();
                return;
            }
            callback.onSuccess(new LoginResult(result.token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = String.valueOf(Math.abs((long) activity.getPackageName().hashCode()));
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra(RESULT_KEY, new LoginClient.Result(token)), REQUEST_CODE);
    }
}
