/*
 * Signs a player in through Huawei Mobile Services game APIs and reports the player's ids to an
 * ILoginCallBack. init hands the Application to HMS. autoMaticallLogin initialises the JosApps
 * client and, once that succeeds, shows the floating buoy and tries a silent sign-in. If silent
 * sign-in fails, the sign-in activity is started with REQUESTCODE, and its result returns through
 * setActivityResult and getPlayId. Both routes end in currentPlayerInfo, which fetches the game
 * player and calls OAuthSuccess, while each failing step reports OAuthFailed with its own negative
 * code.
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
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.ResourceLoaderUtil;

public class HuaweiLoginUtils implements ILoginInterface {

    /**
     * setActivityResult handles only results carrying this code; others return silently and no
     * callback fires for them.
     */
    private static final int REQUESTCODE = 8888;
    private static final String Tag = "HuaweiLoginUtils";


    private ILoginCallBack loginCallBack;
    private Activity mActivity;

    private String customParams;


    @Override
    public boolean init(Application application) {

        // Must run before autoMaticallLogin creates any HMS client; the return value only reflects
        // whether the account auth service class can be loaded.
        HuaweiMobileServicesUtil.setApplication(application);

        return ReflexUtil.getClass("com.huawei.hms.support.hwid.service.HuaweiIdAuthService") != null;
    }

    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {

        if (REQUESTCODE != requestCode)
            return;
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask.isSuccessful()) {
            //The sign-in is successful, and the user's ID information and authorization code are obtained.
            AuthAccount authAccount = authAccountTask.getResult();
            // The same Intent is parsed a second time as a Huawei ID result, and the player lookup
            // starts only from that parse.
            getPlayId(data);
            Log.i("ContentValues", "serverAuthCode received");
        } else {
            // Code -1 marks a failed sign-in activity result.
            loginCallBack.OAuthFailed(-1, "google login unRegist");
            //The sign-in fails. Find the failure cause from the status code.
            Log.e("ContentValues", "sign in failed:" + ((ApiException) authAccountTask.getException()).getStatusCode());
        }
    }


    @Override
    public void autoMaticallLogin(final Activity act, final ILoginCallBack loginCallBack) {

        if (loginCallBack == null) {
            Log.e(Tag, "on...........FacebookCallback....null:");
            return;
        }
        // Stored because the activity-result path receives no activity of its own; the buoy and
        // the post-activity player lookup both use this reference.
        mActivity = act;
        this.loginCallBack = loginCallBack;
        JosAppsClient client = JosApps.getJosAppsClient(act);
        ResourceLoaderUtil.setmContext(act);
        // Initialisation is asynchronous. Sign-in starts only in the success listener, so a failed
        // init reports -3 and makes no sign-in attempt.
        client.init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.e("LYSDK", "HuaWei api client onFailure: AntiAddictionCallback exit");
                // Reported with -2 whenever HMS invokes the exit callback, regardless of the state
                // of sign-in.
                loginCallBack.OAuthFailed(-2, "huawei login Exit");
            }
        })).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("LYSDK", "HuaWei api client onFailure: " + e.getMessage());
                loginCallBack.OAuthFailed(-3, "huawei login Failed");
            }
        })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("LYSDK", "HuaWei api client init success.");
                        showFloatViewBuoyClient();
                        // Uses the stored mActivity, which is this call's act unless a later
                        // autoMaticallLogin replaced it before init finished.
                        signIn(mActivity);
                    }
                });
    }


    /**
     * Tries silent sign-in first, and an already authorised account goes straight to the player
     * lookup. The interactive sign-in activity is launched only when silent sign-in fails, and its
     * result returns through setActivityResult.
     */
    public void signIn(final Activity activity) {
        final AccountAuthService authService = AccountAuthManager.getService(activity,
                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams());
        Task<AuthAccount> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {

            @Override
            public void onSuccess(AuthAccount result) {
                currentPlayerInfo(activity);
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("HuaweiLoginUtils", "HuaWei api signIn onFailure " + e.getMessage());
                // The captured authService supplies the interactive intent with the same game auth
                // parameters as the silent attempt.
                Intent intent = authService.getSignInIntent();
                activity.startActivityForResult(intent, REQUESTCODE);
            }
        });

    }

    private void showFloatViewBuoyClient() {
        // Shows the HMS floating buoy over mActivity; it is called only after client init has
        // succeeded.
        Games.getBuoyClient(mActivity).showFloatWindow();
    }

    /**
     * Parses the activity result with the HuaweiIdAuthManager API. Success continues to
     * currentPlayerInfo on mActivity, and failure reports -5.
     */
    private void getPlayId(Intent data) {
        Task<AuthHuaweiId> authTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                Log.i("HuaweiLoginUtils", "sdk user sign in success." + authHuaweiId.toString());
                currentPlayerInfo(mActivity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                loginCallBack.OAuthFailed(-5, "HuaWei api parseAuthResultFromIntent");
                Log.e("ContentValues", "parseAuthResultFromIntent failed");
                e.printStackTrace();
            }
        });
    }

    /**
     * Final step of both sign-in routes: OAuthSuccess receives the union id first and the player
     * id second. Any failure reports -6, and the status code is logged only when the exception is
     * an ApiException.
     */
    private void currentPlayerInfo(final Activity activity) {
        Games.getPlayersClient(activity).getGamePlayer()
                .addOnSuccessListener(
                        new OnSuccessListener<Player>() {
                            @Override
                            public void onSuccess(Player player) {
                                Log.i("ContentValues", "player = " + player.getPlayerId());
                                Log.i("ContentValues", "Union id = " + player.getUnionId());
                                Log.i("ContentValues", "Open id = " + player.getOpenId());
                                loginCallBack.OAuthSuccess(activity, player.getUnionId(), player.getPlayerId());
                            }
                        }
                )
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        loginCallBack.OAuthFailed(-6, "HuaWei api getPlayerInfo failed");
                        if (e instanceof ApiException) {
                            Log.e(
                                    "ContentValues",
                                    "getPlayerInfo failed, status: "
                                            + ((ApiException) e).getStatusCode() + e.getMessage());
                        }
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

    @Override
    public void onDestroy() {

    }

}
