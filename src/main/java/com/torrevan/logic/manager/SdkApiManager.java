/*
 * Game-facing facade that forwards each SDK request to the manager returned by
 * ApiSdkProxy.getManager(), which is looked up again on every call rather than cached. One lazily
 * created instance is shared through getInstance. Login, auto-login and both payment calls are
 * posted to the given Activity's UI thread before being forwarded, while every other call runs on
 * the caller's thread. Results reach the game through the callbacks and listeners passed in; only
 * the channel id and last login type are returned directly. The on* lifecycle methods are meant to
 * be called from the matching callbacks of the host Activity.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.GameCenterManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;

import sdk.account.core.login.LoginHelper;
import sdk.api.impl.ApiSdkProxy;

import java.util.HashMap;
import java.util.List;

public class SdkApiManager {

    /**
     * 单利模式
     */
    public volatile static SdkApiManager INSTANCE;

    /**
     * Lazily creates the shared instance with double-checked locking; the field is volatile so a
     * thread that skips the lock still sees a fully constructed object.
     */
    public static SdkApiManager getInstance() {
        // Fast path without the lock once the instance exists, so later calls never synchronize.
        if (INSTANCE == null) {
            synchronized (SdkApiManager.class) {
                // Checked again inside the lock because two threads can both pass the first check;
                // only the first one to enter creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new SdkApiManager();
                }
            }
        }

        return INSTANCE;
    }


    /**
     * 登录记录---自动登录
     *
     * @param activity 上下文
     * @param back     回调
     */
    public void autoLogin(final Activity activity, final IGameCallBack<LoginResult> back) {
        // runOnUiThread runs the task at once when already on the main thread and otherwise queues
        // it, so from a background thread this method returns before auto-login starts and the
        // outcome arrives only through back.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiSdkProxy.getManager().autoLogin(activity, back);
            }
        });
    }

    /**
     * 查询账号的绑定列表
     *
     * @param activity     上下文
     * @param bindListener 查询结果回调
     */
    public void bindMsg(final Activity activity, ApiSDKManager.BindQueryListener bindListener) {
        ApiSdkProxy.getManager().bindMsgQuery(activity, bindListener);
    }

    /**
     * 调用 支付中心 SDK 进行支付
     *
     * @param activity 上下文
     * @param centerPreOrderParamBean 充值请求参数
     */
    public void doCenterPay(final Activity activity, PayParams.CenterPreOrderParamBean centerPreOrderParamBean, PayManager.PayCallBackListener callBackListener) {
        // Posted to the UI thread like doPay, so the result comes only through callBackListener,
        // possibly after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiSdkProxy.getManager().doCenterPay(activity, centerPreOrderParamBean, callBackListener);
            }
        });
    }

    /**
     * 退出游戏
     *
     * @param activity 上下文
     */
    public void doExitGame(Activity activity) {
        ApiSdkProxy.getManager().doExitGame(activity);
    }


    /**
     * 初始化 SDK
     *
     * @param activity 上下文，必须是当前Activity
     * @param isDebug  是否是调试模式
     * @param back     初始化结果回调
     */
    public void initSdk(final Activity activity, boolean isDebug, IGameCallBack<String> back) {
        // Not posted to the UI thread, unlike login and payment, so the manager's init runs on
        // whatever thread calls this.
        ApiSdkProxy.getManager().doInit(activity, isDebug, back);
    }

    /**
     * 账号登录
     *
     * @param activity 上下文
     * @param loginType 登录类型【CUSTOMER、FACEBOOK、GOOGLE、HUAWEI】
     * @param back     回调
     */
    public void doLogin(final Activity activity, final String loginType, final IGameCallBack<LoginResult> back) {
        // The activation report and the login start run in one UI-thread task, in that order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Every login attempt reports activation first, including repeated logins in the
                // same session.
                LoginHelper.reportActivation(activity);
                ApiSdkProxy.getManager().doLogin(activity, loginType, back);
            }
        });

    }


    /**
     * 退出登录，切换账号使用
     *
     * @param activity 上下文
     */
    public void doLogout(final Activity activity) {
        // Runs directly on the caller's thread; to be told when logout finishes, register a
        // listener through setUserLogoutStateListener.
        ApiSdkProxy.getManager().doLogout(activity);
    }

    /**
     * 调用 SDK 进行支付
     *
     * @param activity     上下文
     * @param preOrderBean 充值请求参数
     * @param callBackListener 支付结果回调
     */
    public void doPay(final Activity activity, PayParams.PreOrderParamBean preOrderBean, PayManager.PayCallBackListener callBackListener) {
        // Posted to the UI thread, as the payment flow may show screens; the result arrives only
        // through callBackListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiSdkProxy.getManager().doPay(activity, preOrderBean, callBackListener);
            }
        });
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    public String getChannelSortId(Context context) {
        // Returns whatever the manager reports, unchanged.
        return ApiSdkProxy.getManager().getChannelSortId(context);
    }

    /**
     * 查询GOOGLE支付礼包信息
     *
     * @param activity     上下文
     */
    public void getGoogleFeepointInfo(final Activity activity, List<Integer> pointItemIds, IFeeInfoCallBack back) {
        // The fee information for the given item ids is delivered asynchronously through back, not
        // returned.
        ApiSdkProxy.getManager().getGoogleFeepointInfo(activity, pointItemIds, back);
    }

    /**
     * 获得当前最近一次的登录方式
     *
     * @param activity 上下文
     * @return 登录类型
     */
    public int getLastLoginType(Activity activity) {
        // The value is passed through as-is, including any special codes the manager uses for the
        // no-account case.
        return ApiSdkProxy.getManager().getLastLoginType(activity);
    }

    /**
     * 去改绑邮箱页面
     *
     * @param activity        上下文
     * @param bindQueryListener 绑定结果回调
     */
    public void gotoBindEmailPage(final Activity activity, ApiSDKManager.BindQueryListener bindQueryListener) {
        ApiSdkProxy.getManager().gotoBindEmailPage(activity, bindQueryListener);
    }

    /**
     * 去用户协议页面
     *
     * @param activity 上下文
     */
    public void showUserAgree(final Activity activity) {
        ApiSdkProxy.getManager().gotoUserAgree(activity);
    }

    /**
     * 打开客服中心
     *
     * @param activity 上下文
     */
    public void showCustomerService(final Activity activity) {
        ApiSdkProxy.getManager().gotoCustomerService(activity);
    }

    /**
     * 从游戏中打开用户中心
     *
     * @param activity 上下文
     */
    public void showGameUserCenter(final Activity activity) {
        ApiSdkProxy.getManager().showUserCenter(activity);
    }

    /**
     * 打开用户隐私页面
     *
     * @param activity 上下文
     */
    public void showUserPrivacy(final Activity activity) {
        ApiSdkProxy.getManager().gotoUserPrivacy(activity);
    }

    /**
     * 打开活动页面
     *
     * @param activity 上下文
     * @param url      活动地址
     */
    public void showWebInSDK(final Activity activity, String url) {
        ApiSdkProxy.getManager().gotoWebManagerCenter(activity, url);
    }


    /**
     * 提交自定义事件数据
     *
     * @param context  上下文
     * @param eventId  自定义节点名称
     * @param infoHash 需要提交的参数数据
     */
    public void submitExtraData(Context context, String eventId, HashMap<String, Object> infoHash) {
        ApiSdkProxy.getManager().submitExtraData(context, eventId, infoHash);
    }

    /**
     * 监听用户退出成功回调
     *
     * @param context                 上下文
     * @param logoutCallBack 回调
     */
    public void setUserLogoutStateListener(Context context, IGameCallBack<String> logoutCallBack) {
        // Registers the listener with the manager; it is meant to be set before logouts it should
        // observe.
        ApiSdkProxy.getManager().userLogoutStateListener(context, logoutCallBack);
    }

    /**
     * 打开直播页面
     *
     * @param context 上下文
     */
    public void openLivePage(Activity context, GameCenterManager.LiveCallBack liveCallBack) {
        // Forwards directly without posting to the UI thread, unlike the login and payment calls.
        ApiSdkProxy.getManager().launchLiveMessage(context, liveCallBack);
    }

    /**
     * Must be called from the host Activity's own onActivityResult; this forwarding is the only
     * path by which the manager receives those results.
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        ApiSdkProxy.getManager().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * Each lifecycle method from here on forwards unchanged and should be called from the matching
     * callback of the same host Activity.
     */
    public void onCreate(Activity context) {
        ApiSdkProxy.getManager().onCreate(context);
    }

    public void onDestroy(Activity context) {
        ApiSdkProxy.getManager().onDestroy(context);
    }

    public void onNewIntent(Activity context, Intent intent) {
        ApiSdkProxy.getManager().onNewIntent(context, intent);
    }

    public void onPause(Activity context) {
        ApiSdkProxy.getManager().onPause(context);
    }

    public void onRestart(Activity context) {
        ApiSdkProxy.getManager().onRestart(context);
    }

    public void onResume(Activity context) {
        // Paired with onStop: the manager can resume per-session work here that onStop halts.
        ApiSdkProxy.getManager().onResume(context);

    }

    public void onStart(Activity context) {
        ApiSdkProxy.getManager().onStart(context);
    }

    public void onStop(Activity context) {
        // Call even when the Activity is only going to the background, not just when it finishes.
        ApiSdkProxy.getManager().onStop(context);
    }

}
