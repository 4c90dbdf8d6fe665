/*
 * Runs SdkApiManager's init and login against the local PlatformServer, where refuse maps a path
 * to the code the server answers it with. openNext waits for the next intent the start activity
 * launched, checks its target class and builds that activity, so tests click its views directly.
 * refuse is cleared after each test. The test that swaps the init route puts the standard routes
 * back with BaseRoutes.register.
 */
package com.torrevan.baselib.view.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.SdkApiManagerTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.captcha.CaptchaJsInterface;
import runner.Runner;
import server.BaseRoutes;
import server.PlatformServer;

/** The limiting screen on a failed or refused init, and the captcha on a 6001 answer. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaLimitingManagerTest {
    private static final String INIT = "/login/user/init";
    private Activity activity;
    private String initResult;
    /**
     * Keeps the init outcome as one string, with failures prefixed "failure ", so tests can wait
     * until it is non-null and compare it.
     */
    private final IGameCallBack<String> initCallBack = new IGameCallBack<String>() {
        public void onFailure(int code, String msg) {
            initResult = "failure " + msg;
        }

        public void onSuccess(String msg) {
            initResult = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        Runner.pointAtStandIn();
        activity = SdkApiManagerTest.freshStart();
    }

    @After
    public void tearDown() {
        PlatformServer.refuse.clear();
    }

    @Test
    public void initWithoutNetworkShowsTheLimitingScreenAndItsRefreshRetriesInit() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no network, init opens LimitingTipsActivity with viewType 2; the 429 test expects
        // viewType 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
        LimitingTipsActivity tips = openNext(LimitingTipsActivity.class);
        assertEquals(2, tips.viewType);

        shadowOf(cm).setActiveNetworkInfo(online);
        // The help text opens ServiceUrlActivity, which must load some URL and finish on its
        // back-to-game button.
        tips.helpText.performClick();
        ServiceUrlActivity service = Robolectric.buildActivity(ServiceUrlActivity.class, shadowOf(tips).getNextStartedActivity()).setup().get();
        assertNotNull(shadowOf(service.webView).getLastLoadedUrl());
        service.backGameButton.performClick();
        assertTrue(service.isFinishing());

        // Refresh finishes the tips screen and retries init, which succeeds because the network
        // was restored.
        tips.refreshImage.performClick();
        assertTrue(tips.isFinishing());
        SdkApiManagerTest.waitFor(() -> initResult != null);
        assertEquals("SDK INIT SUCCESS", initResult);
    }

    @Test
    public void a429OnInitShowsTheCountdownAndThenReconnects() {
        PlatformServer.refuse.put(INIT, 429);
        SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
        LimitingTipsActivity tips = openNext(LimitingTipsActivity.class);
        assertEquals(1, tips.viewType);
        // After idling, the countdown reads one to five followed by the countdown string, and the
        // text is not clickable yet.
        shadowOf(Looper.getMainLooper()).idle();
        String seconds = activity.getString(GetResUtils.getStringId(activity, "server_countdown_reconnect"));
        assertTrue(tips.reconnectText.getText().toString().matches("[1-5]" + seconds));
        assertFalse(tips.reconnectText.isClickable());

        // Five seconds of looper time end the countdown and make the text clickable. The refusal
        // is cleared before the click so the reconnect init succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(tips.reconnectText.isClickable());
        PlatformServer.refuse.clear();
        tips.reconnectText.performClick();
        SdkApiManagerTest.waitFor(() -> initResult != null);
        assertEquals("SDK INIT SUCCESS", initResult);
    }

    @Test
    public void a429OnAnotherCallFailsIt() {
        PlatformServer.refuse.put("/login/other/live", 429);
        int[] state = new int[1];
        // Outside init a 429 opens no screen; the callback just gets 429 as its code.
        SdkApiManager.getInstance().openLivePage(activity, (code, msg) -> state[0] = code);
        SdkApiManagerTest.waitFor(() -> state[0] != 0);
        assertEquals(429, state[0]);
    }

    @Test
    public void a9007OnInitAnswersOnceAfterTheRefresh() {
        PlatformServer.refuse.put(INIT, 9007);
        SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
        LimitingTipsActivity tips = openNext(LimitingTipsActivity.class);
        // No answer reaches the callback while the tips screen is up; only the refresh brings one,
        // and it is success.
        assertNull(initResult);
        PlatformServer.refuse.clear();
        tips.refreshImage.performClick();
        SdkApiManagerTest.waitFor(() -> initResult != null);
        assertEquals("SDK INIT SUCCESS", initResult);
    }

    @Test
    public void anInitReplyWithoutItsUiSectionOrUnreadableFailsInit() throws Exception {
        try {
            // A success reply with only these three sections must fail init and leave
            // Global.isInitSuccess false. The next route answers with a code that is not a number.
            PlatformServer.route(INIT, request -> PlatformServer.reply(200, "success", new JSONObject().put("loginMethodConfig", new JSONObject())
                    .put("realNameConfig", new JSONObject()).put("thirdPartySdkConfig", new JSONObject())));
            SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
            SdkApiManagerTest.waitFor(() -> initResult != null);
            assertEquals("failure SDK INIT FAILURE", initResult);
            assertFalse(Global.isInitSuccess);

            initResult = null;
            PlatformServer.route(INIT, request -> new JSONObject().put("code", "unreadable"));
            SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
            SdkApiManagerTest.waitFor(() -> initResult != null);
            assertEquals("failure SDK INIT FAILURE", initResult);
        } finally {
            // Restores the standard routes even when an assertion fails.
            BaseRoutes.register();
        }
    }

    @Test
    public void theServicePageFallbackKeepsItsInfoInOnePathSegment() {
        // With no user token, the text after "/info/" in the fallback URL may use only letters,
        // digits, '_', '=' and '-', so no '/' splits it.
        ConstantUtils.USER_TOKEN = null;
        ServiceUrlActivity service = Robolectric.buildActivity(ServiceUrlActivity.class).setup().get();
        String info = service.fallbackUrl.substring(service.fallbackUrl.indexOf("/info/") + 6);
        assertTrue(info, info.matches("[A-Za-z0-9_=-]+"));
    }

    @Test
    public void a6001OpensTheCaptchaAndAConfirmedCaptchaResendsWithRequestLimit() throws Exception {
        // Init must succeed first so the visitor login reaches the server, which answers it with
        // 6001.
        SdkApiManager.getInstance().initSdk(activity, true, initCallBack);
        SdkApiManagerTest.waitFor(() -> initResult != null);
        PlatformServer.refuse.put("/login/user/login/visitor", 6001);
        LoginResult[] loggedIn = new LoginResult[1];
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", new IGameCallBack<LoginResult>() {
            public void onFailure(int code, String msg) {
                fail(code + " " + msg);
            }

            public void onSuccess(LoginResult result) {
                loggedIn[0] = result;
            }
        });
        CaptchaWebActivity captcha = openNext(CaptchaWebActivity.class);
        // The captcha page is loaded as data and must carry the app id "local-captcha".
        assertTrue(shadowOf(captcha.webView).getLastLoadDataWithBaseURL().data.contains("\"local-captcha\""));

        // the page's answer once the user confirms; the server takes only a resend with requestLimit
        CaptchaJsInterface page = (CaptchaJsInterface) shadowOf(captcha.webView).getJavascriptInterface("JsToAndroidUtil");
        // ret 0 with a ticket and randstr is the confirmed answer; the login must then succeed and
        // the captcha screen finish.
        page.getCaptchaResult("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\",\"appid\":\"local-captcha\"}");
        SdkApiManagerTest.waitFor(() -> loggedIn[0] != null);
        assertTrue(captcha.isFinishing());
    }

    private <T extends Activity> T openNext(Class<T> type) {
        // Peeks while waiting so the intent is not consumed; getNextStartedActivity then takes it.
        SdkApiManagerTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
