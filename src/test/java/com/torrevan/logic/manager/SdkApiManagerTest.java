/*
 * Drives SdkApiManager, ApiViewManager and SDKInitManager end to end under Robolectric against the
 * PlatformServer routes. Every test starts from freshStart, which empties the shared account
 * stores and resets the login flags. Most tests then call init before any login. Answers arrive
 * asynchronously, so every wait goes through waitFor, which sleeps and idles the main looper in
 * turns. freshStart, init and waitFor are public static so that other test classes reuse the same
 * start sequence, and the test that swaps a route restores it with CoreRoutes.register in finally.
 */
package com.torrevan.logic.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.torrevan.ApiViewManager;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.HistoryAccouthelper;
import com.torrevan.view.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import game.sdk.core.api.login.LoginCallbackWrapper;
import runner.Runner;
import sdk.account.core.login.GameDurationTimer;
import server.CoreRoutes;
import server.PlatformServer;

/** Init, auto login, login chooser, guest login, logout and play time, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiManagerTest {
    private String base;
    private Activity activity;
    /**
     * Set only by loginCallBack on success; a test resets it to null before a second login so that
     * waitFor sees the new answer.
     */
    private LoginResult loggedIn;

    /**
     * Failures are ignored here, so a failed login shows up only as a waitFor timeout.
     */
    private final IGameCallBack<LoginResult> loginCallBack = new IGameCallBack<LoginResult>() {
        @Override
        public void onFailure(int code, String msg) {
        }

        @Override
        public void onSuccess(LoginResult bean) {
            loggedIn = bean;
        }
    };

    @Before
    public void setUp() throws Exception {
        base = Runner.pointAtStandIn();
        activity = freshStart();
    }

    /** An activity on a fresh start: the account stores and login flags are process-wide. */
    public static Activity freshStart() {
        // setup takes the activity through create, start and resume, so it can start other
        // activities and show dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every history entry, and then every db account by its user id, is deleted, so guest and
        // auto logins start with no remembered account.
        for (HistoryBean history : HistoryAccouthelper.getInstance(activity).getHistoryAccount()) {
            HistoryAccouthelper.getInstance(activity).deleteHistoryAccount(history);
        }
        for (DBHelper.SdkAccount account : AccountHelper.getDbAccountsList(activity)) {
            AccountHelper.deleteAccountMsg(activity, String.valueOf(account.userId));
        }
        // Undoes what an earlier test left behind: logout sets isAutoLogin to false, and login
        // sets the token.
        Global.isAutoLogin = true;
        Global.USER_TOKEN = "";
        return activity;
    }

    /** Inits the SDK as the app does and waits for its answer. */
    public static void init(Activity activity) {
        // done[0] takes the Boolean passed to onSuccess, so a success carrying false keeps waitFor
        // waiting until it times out. A failure throws from inside the callback.
        boolean[] done = new boolean[1];
        ApiViewManager.init(activity, true, new IGameCallBack<Boolean>() {
            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void onSuccess(Boolean bean) {
                done[0] = bean;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Waits for the server's answer: runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns at once. Otherwise
        // there are at most 200 rounds of a 50 ms real sleep plus 100 ms of looper time: 10 s of
        // wall time, with looper time moving 20 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                // The sleep gives background work time to finish. The idle then runs posted tasks
                // and delayed ones that fall due within the next 100 ms.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The check after the loop also catches a condition that came true during the last idle,
        // and it fails with "timed out" otherwise.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void initFillsGlobalWithTheServersSettings() {
        init(activity);
        assertTrue(Global.isInitSuccess);
        assertEquals(base + "/web/usercenter", Global.userCenterUrl);
        // The same five ways in the same order must appear in SDKInitManager and in
        // LoginActivity's static field; the chooser test expects one button per way.
        String[] ways = {"CUSTOMER", "VISITOR", "GOOGLE", "FACEBOOK", "HUAWEI"};
        assertArrayEquals(ways, SDKInitManager.getInstance().getLoginArrays());
        assertArrayEquals(ways, LoginActivity.loginWays);
    }

    @Test
    public void setActivityMakesTheGivenActivityCurrent() {
        init(activity);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitManager.getInstance().setActivity(next);
        assertEquals(next, SDKInitManager.getInstance().getActivity());
    }

    @Test
    public void anUnreadableRedeemListLeavesInitStanding() throws Exception {
        try {
            // Only the redeem-code list route is replaced. Its string code must produce a toast
            // containing "(9003)" and a dialog that closes, while init still succeeds.
            PlatformServer.route("/charge/pay/listRedeemCode", request -> new JSONObject().put("code", "unreadable"));
            init(activity);
            // String.valueOf turns a missing toast into "null" instead of throwing, so the wait
            // keeps polling.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("(9003)"));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            CoreRoutes.register();
        }
        assertTrue(Global.isInitSuccess);
    }

    @Test
    public void autoLoginLogsTheStoredAccountInByToken() throws Exception {
        // Registers a user and a token on the server so that the account stored below is accepted.
        PlatformServer.users.put("core-user", new JSONObject().put("userId", 100777).put("userName", "core-user"));
        PlatformServer.tokens.put("core-token", "core-user");
        init(activity);
        // Stores the account with login type 2 and the current time; autoLogin then logs in with
        // its token.
        AccountHelper.updateAccount(activity, "core-user", 100777, "core-token", 2, true, System.currentTimeMillis());
        SdkApiManager.getInstance().autoLogin(activity, loginCallBack);
        waitFor(() -> loggedIn != null);
        assertEquals(100777, loggedIn.getUserId());
        assertEquals(100777, Global.USER_ID);
        // the history keeps the account under its own login type
        assertEquals(2, HistoryAccouthelper.getInstance(activity).getHistoryAccount().get(0).getLoginType());
    }

    @Test
    public void autoLoginWithARejectedTokenFallsBackToTheLoginScreen() {
        init(activity);
        // The server knows no such token, so autoLogin's login is rejected. This account has login
        // type 8.
        AccountHelper.updateAccount(activity, "old-guest", 100999, "stale-token", 8, true, System.currentTimeMillis());
        SdkApiManager.getInstance().autoLogin(activity, loginCallBack);
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent in place for the getNextStartedActivity below.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(GetResUtils.getStringId(activity, "login_account_token_invalid")), ShadowToast.getTextOfLatestToast());
        // the chooser's doLogin wraps the callback once more: wrapped twice, a login would start two play-time timers
        assertFalse(LoginActivity.callBack instanceof LoginCallbackWrapper);
    }

    @Test
    public void loginByViewOpensTheChooserAndAWayLogsIn() {
        init(activity);
        ApiViewManager.loginByView(activity, loginCallBack);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, chooser).setup();
        LoginActivity loginActivity = controller.get();
        ViewGroup ways = loginActivity.findViewById(GetResUtils.getId(loginActivity, "login_ways_ll"));
        // One child per login way from init. The children are tagged with the way names, so GOOGLE
        // is found by its tag.
        assertEquals(5, ways.getChildCount());
        ways.findViewWithTag("GOOGLE").performClick();

        // the Google sign-in screen (stand-in) answers with its account
        ShadowActivity.IntentForResult signIn = shadowOf(loginActivity).getNextStartedActivityForResult();
        // The sign-in result returns its own intent as the data.
        shadowOf(loginActivity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        waitFor(() -> loggedIn != null);
        assertTrue(loginActivity.isFinishing());
        assertEquals(Global.USER_ID, loggedIn.getUserId());
        // The stored account's login type after a Google login is 15.
        assertEquals(15, AccountHelper.initAccount(activity).mLoginType);
    }

    @Test
    public void guestLoginMakesAndRemembersAGuest() {
        init(activity);
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", loginCallBack);
        waitFor(() -> loggedIn != null);
        long guestId = loggedIn.getUserId();
        // A guest login is stored with login type 8.
        assertEquals(8, AccountHelper.initAccount(activity).mLoginType);

        // the next guest login on this device keeps the same guest
        loggedIn = null;
        // The history entry is removed before the second guest login, and that login must still
        // return the first guest's id.
        HistoryAccouthelper.getInstance(activity).deleteHistoryAccount(HistoryAccouthelper.getInstance(activity).getHistoryAccount().get(0));
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", loginCallBack);
        waitFor(() -> loggedIn != null);
        assertEquals(guestId, loggedIn.getUserId());
    }

    @Test
    public void aGuestBoundToAnEmailIsAskedBeforeANewGuest() {
        init(activity);
        // Sets the bound-email flag. The guest login then shows a dialog first and reports nothing
        // until login_sure is clicked.
        SharedPreferencesUtils.saveValueToXML(activity, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL", true);
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", loginCallBack);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(loggedIn);
        prompt.findViewById(GetResUtils.getId(activity, "login_sure")).performClick();
        waitFor(() -> loggedIn != null);
        assertFalse(prompt.isShowing());
        assertEquals(8, AccountHelper.initAccount(activity).mLoginType);
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheListener() throws Exception {
        init(activity);
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", loginCallBack);
        waitFor(() -> loggedIn != null);
        String[] logout = new String[1];
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, new IGameCallBack<String>() {
            @Override
            public void onFailure(int code, String msg) {
                logout[0] = "failure " + msg;
            }

            @Override
            public void onSuccess(String bean) {
                logout[0] = bean;
            }
        });
        // The listener is checked right after doLogout with no waitFor, so it must be called
        // before doLogout returns, with JSON whose state is 2.
        SdkApiManager.getInstance().doLogout(activity);
        assertEquals(2, new JSONObject(logout[0]).getInt("state"));
        assertEquals("", Global.USER_TOKEN);
        assertFalse(Global.isAutoLogin);
    }

    @Test
    public void playTimeIsReportedAfterLogin() {
        init(activity);
        // A reporting interval of 2 lets a play-time report reach CoreRoutes.playTime within
        // waitFor's limit.
        Global.reportingInterval = 2;
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", loginCallBack);
        waitFor(() -> loggedIn != null);
        waitFor(() -> CoreRoutes.playTime.containsKey(loggedIn.getUserId()));
        assertTrue(CoreRoutes.playTime.get(loggedIn.getUserId()).optLong("totalDuration") > 0);
        // Stops the duration timer so it does not go on running into later tests.
        GameDurationTimer.getInstance(activity).stop();
    }
}
