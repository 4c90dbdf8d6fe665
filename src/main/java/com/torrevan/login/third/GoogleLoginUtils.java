/*
 * Runs Google Sign-In through the Play services client and reports the account to an
 * ILoginCallBack. autoMaticallLogin builds options that ask for email and id, revokes the app's
 * previous access, and starts the sign-in activity with REQUESTCODE only after that task
 * completes. The host forwards the result to setActivityResult, which checks the request code,
 * extracts the GoogleSignInResult and passes it to handleSignInResult.
 */
package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.baselib.reflex.ReflexUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Sign-In implementation of ILoginInterface. autoMaticallLogin must run first, because the
 * result path uses loginCallBack and mActivity.
 */
public class GoogleLoginUtils implements ILoginInterface {
    /**
     * setActivityResult treats results with any other request code as a failure, so the host
     * should forward only results with this code.
     */
    private static final int REQUESTCODE = 10010;
    private static final String Tag = "GoogleLoginUtils";


    private ILoginCallBack loginCallBack;
    private Activity mActivity;
    private GoogleSignInClient mGoogleApiClient;
    public GoogleSignInOptions gso;

    private String customParams;

    @Override
    public boolean init(Application application) {
        // Only checks that the sign-in account class is present; no client is built until
        // autoMaticallLogin.
        return ReflexUtil.getClass("com.google.android.gms.auth.api.signin.GoogleSignInAccount") != null;
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

        // A mismatched code is reported through OAuthFailed with -1 rather than silently ignored.
        if (REQUESTCODE != requestCode){
            loginCallBack.OAuthFailed(-1, "google login onActivityResult requestCode is " + requestCode + " ,is not:  " + REQUESTCODE);
            return;
        }
        // resultCode is not consulted; success or failure is decided only from the status inside
        // the result.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result);
    }

    @Override
    public void autoMaticallLogin(final Activity act, final ILoginCallBack loginCallBack) {

        if(loginCallBack == null ) {
            Log.e(Tag,"on...........google....null:");
            return;
        }
        mActivity = act;
        this.loginCallBack = loginCallBack;
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        mGoogleApiClient = GoogleSignIn.getClient(act, gso);
        // The sign-in intent is launched from the completion listener, which runs whether or not
        // revocation succeeded because the task result is never inspected. Binding the listener to
        // act ties it to that activity.
        mGoogleApiClient.revokeAccess().addOnCompleteListener(act, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                Intent signInIntent = mGoogleApiClient.getSignInIntent();
                act.startActivityForResult(signInIntent, REQUESTCODE);
            }
        });
    }


    @Override
    public int getRequestCode() {
        return REQUESTCODE;
    }

    @Override
    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public void getThirdTypeUserInfo(IThirdPartUserInfo userInfo) {

    }

    /**
     * On success, the ID token is passed first and the account id second. Any exception thrown
     * inside the try is reported through OAuthFailed with the result's status code and message.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Log.e("google", "=======" + result.getStatus() + " , Code : " + result.getStatus().getStatusCode());
            if (result.isSuccess()) {
                // Retrieve the Google account information from the sign-in result.
                GoogleSignInAccount acct = result.getSignInAccount();
                String idToken = acct.getIdToken();
                String acctId = acct.getId();

                loginCallBack.OAuthSuccess(mActivity,idToken, acctId);
            }else{
                loginCallBack.OAuthFailed(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
            }
        } catch (Exception e) {
            loginCallBack.OAuthFailed(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
        }
    }

    @Override
    public void onDestroy() {

    }
}
