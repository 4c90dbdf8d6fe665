/*
 * Runs a Facebook login through the SDK's LoginManager and reports the outcome to an
 * ILoginCallBack. init creates the CallbackManager. autoMaticallLogin stores the callback, logs
 * out, registers a FacebookCallback on that manager and starts the read-permission login. The host
 * then forwards the activity result to setActivityResult, which hands it to the manager and so
 * fires the registered callback. On success getBusinessId queries the Graph API and calls
 * OAuthSuccess; on cancel or error the callback calls OAuthFailed and logs out.
 */
package com.torrevan.login.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.baselib.reflex.ReflexUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginUtils implements ILoginInterface{

    /**
     * Facebook登录回调请求码
     */
    private static final int REQUESTCODE = 64206;
    private static final String Tag = "FacebookLoginUtils";
    // callback manager
    private CallbackManager fbCallbackManager;

    /**
     * Replaced on every autoMaticallLogin call. The Graph callback reads it through the outer
     * instance, so a pending business-token lookup reports to the newest callback, while cancel
     * and error use the callback captured at registration.
     */
    private ILoginCallBack loginCallBack;

    private String customParams;


    public boolean init(Application application) {
        fbCallbackManager = CallbackManager.Factory.create();
        // Returns true only when LoginManager can be found by reflection; the callback manager is
        // created before this check either way.
        return ReflexUtil.getClass("com.facebook.login.LoginManager") != null;
    }

    /**
     * Activity 回调
     *
     * @param requestCode 请求码
     * @param resultCode  请求结果码
     * @param data        数据
     */
    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        LoginClient.Result result = data.getParcelableExtra("com.facebook.LoginFragment:Result");
        // The FacebookCallback registered in autoMaticallLogin is invoked from here. The host must
        // forward the activity result, and data must not be null because getParcelableExtra reads from it
        // first.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Clears the SDK's current login. autoMaticallLogin calls it before each login, and the
        // cancel and error paths call it after reporting failure.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void autoMaticallLogin(final Activity act, final ILoginCallBack loginCallBack) {

        // Without a callback nothing is registered or started, so the call does nothing beyond the
        // log line.
        if(loginCallBack == null ) {
            Log.e(Tag,"on...........FacebookCallback....null:");
            return;
        }
        this.loginCallBack = loginCallBack;
        // Logging out first means no earlier access token carries over into this login.
        this.onDestroy();
        // Registration must come before the login call so that the result forwarded through
        // setActivityResult reaches this callback.
        LoginManager.getInstance().registerCallback(fbCallbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The business-token lookup is asynchronous, and OAuthSuccess is reported only
                // from its completion callback.
                getBusinessId(act,loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.e(Tag,"on...........FacebookCallback....onCancel:");
                // Cancel and error both use code -1, so the receiver can tell them apart only by
                // the message text.
                loginCallBack.OAuthFailed(-1," FaceBook login Cancel ");
                FacebookLoginUtils.this.onDestroy();
            }

            @Override
            public void onError(final FacebookException error) {
                Log.e(Tag,"on...........FacebookCallback....graphObject:"+error.toString());
                loginCallBack.OAuthFailed(-1," FaceBook login error  : "+error.getMessage());
                FacebookLoginUtils.this.onDestroy();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("email", "public_profile"));
    }



    /**
     * 获取 Facebook 用户信息
     *
     */

    private  void getBusinessId(final Activity act, final AccessToken accessToken) {
        // Asks the Graph API for token_for_business. When there is no response, no JSON body or no
        // business token in it, OAuthSuccess is still called with the access token's user id and a
        // null second argument.
        Bundle param = new Bundle();
        // Restricts the /me request to the token_for_business field.
        param.putString("fields", "token_for_business");

        new GraphRequest(
                accessToken,
                "/me/",
                param,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse graphResponse) {

                        // The user id comes from the access token rather than the Graph response,
                        // so every success call has it.
                        String userId = accessToken.getUserId();
                        if(graphResponse!=null){
                            JSONObject json_obj =graphResponse.getJSONObject();
                            if(json_obj!=null){
                                String businessId_rs = json_obj.optString("id");
                                // The null default lets a missing field be told apart from an
                                // empty string; either way the code falls through to the
                                // null-token success below.
                                String businessId = json_obj.optString("token_for_business",null);
                                if(businessId!=null&&!businessId.trim().equals("")){
                                    Log.e(Tag,"on...........FacebookCallback....graphObject:"+json_obj.toString());
                                    Log.e(Tag,"on...........FacebookCallback....userid:"+userId);
                                    FacebookLoginUtils.this.loginCallBack.OAuthSuccess(act,userId, businessId);
                                    return;
                                }
                                // Only the non-empty token path returns early; after this call or
                                // the one at 138, execution still reaches the error check below.
                                FacebookLoginUtils.this.loginCallBack.OAuthSuccess(act,userId, null);
                            }else{
                                FacebookLoginUtils.this.loginCallBack.OAuthSuccess(act,userId, null);
                            }
                            // A Graph error is only logged; by this point OAuthSuccess has already
                            // been called with a null second argument.
                            if (graphResponse.getError() != null) {
                                Log.e("CmgeFbLoginUtil", "errMsg:" + graphResponse.getError().getErrorMessage() + "; errCode:" + graphResponse.getError().getErrorCode());
                            }
                        }else{
                            FacebookLoginUtils.this.loginCallBack.OAuthSuccess(act,userId, null);
                        }
                    }
                }
        ).executeAsync();
    }

    @Override
    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo userInfo) {

    }

    @Override
    public int getRequestCode() {
        return REQUESTCODE;
    }
}
