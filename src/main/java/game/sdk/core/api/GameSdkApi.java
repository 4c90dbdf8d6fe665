/*
 * Declares the surface a game uses to reach the SDK: setup, login and logout, payment and product
 * lookup, account and web pages, extra data reporting, and forwarding of Activity and Application
 * lifecycle events. Outcomes travel back through the listener argument where a method takes one.
 * Only getLastLoginType and getChannelSortId hand a value back directly.
 */
package game.sdk.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.GameCenterManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;

import java.util.HashMap;
import java.util.List;

public interface GameSdkApi {

    void doInit(Activity activity, boolean is3D, IGameCallBack<String> callBackListener);

    void doLogin(Activity activity, String extra, IGameCallBack<LoginResult> callBackListener);

    void autoLogin(Activity activity, IGameCallBack<LoginResult> callBackListener);

    void doLogout(Activity activity);

    void doExitGame(Activity activity);

    /**
     * doPay and doCenterPay differ only in the pre-order bean they accept, PreOrderParamBean
     * versus CenterPreOrderParamBean. Both report through the same PayManager.PayCallBackListener
     * type.
     */
    void doPay(Activity activity, PayParams.PreOrderParamBean payInfo, PayManager.PayCallBackListener callback);

    void doCenterPay(Activity activity, PayParams.CenterPreOrderParamBean payInfo, PayManager.PayCallBackListener callback);

    void getGoogleFeepointInfo(Activity activity, List<Integer> productIds, IFeeInfoCallBack infoCallBack);

    void showUserCenter(Activity activity);

    int getLastLoginType(Activity activity);

    void userLogoutStateListener(Context context, IGameCallBack<String> callback);

    void gotoUserAgree(Activity activity);

    void gotoUserPrivacy(Activity activity);

    void gotoCustomerService(Activity activity);

    void gotoWebManagerCenter(Activity activity, String pageType);

    void bindMsgQuery(Activity context, ApiSDKManager.BindQueryListener listener);

    void gotoBindEmailPage(Activity context, ApiSDKManager.BindQueryListener listener);

    /**
     * The lifecycle hooks from onCreate through onActivityResult each take the Activity whose
     * callback is being forwarded. onNewIntent and onActivityResult also carry the Intent that the
     * Activity received.
     */
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);

    /**
     * Carries the same requestCode, resultCode and data triple that
     * LoginManager.handleActivityResult dispatches on.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * These two hooks take the Application rather than an Activity, matching its attachBaseContext
     * and onCreate stages.
     */
    void appAttachBaseContext(Application context);

    void appOnCreate(Application context);

    String getChannelSortId(Context context);

    void launchLiveMessage(Activity context, GameCenterManager.LiveCallBack callback);

    void submitExtraData(Context context, String submitType, HashMap<String, Object> submitData);
}
