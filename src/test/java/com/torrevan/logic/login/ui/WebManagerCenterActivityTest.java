/*
 * Logs a guest in through SdkApiManager in setUp, then opens the user-center page from the intent
 * that showGameUserCenter starts. It drives the page's DWebView as a page would, calling
 * callFromPage with JSON messages built by call. Sync calls return their JSON answer directly;
 * async answers come back as evaluated JavaScript that begins with dsBridgeAnswer. The user id in
 * loggedIn is what the page's answers are checked against. The last tests check bindMsg and
 * openLivePage against the PlatformServer routes, and the one that replaces a route restores it
 * with WebRoutes.register.
 */
package com.torrevan.logic.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.SdkApiManagerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Set;

import runner.Runner;
import server.PlatformServer;
import server.WebRoutes;

/** The SDK's web pages, opened as the game opens them, and the page's calls on their bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebManagerCenterActivityTest {
    /**
     * Root URL from Runner; the expected page and live URLs are this value plus their path.
     */
    private String base;
    private Activity activity;
    private LoginResult loggedIn;
    /**
     * Filled by the bindMsg callback; it stays null until the answer comes, and waitFor polls on
     * that.
     */
    private Set<String> bound;

    @Before
    public void setUp() throws Exception {
        base = Runner.pointAtStandIn();
        // freshStart empties the account stores and resets the token and auto-login flag, so each
        // test's VISITOR login starts from cleared stores.
        activity = SdkApiManagerTest.freshStart();
        SdkApiManagerTest.init(activity);
        // A failure fails the test from inside the callback; a success only records the result,
        // and the waitFor below pumps the main looper until it arrives.
        SdkApiManager.getInstance().doLogin(activity, "VISITOR", new IGameCallBack<LoginResult>() {
            public void onFailure(int code, String msg) {
                fail(msg);
            }

            public void onSuccess(LoginResult result) {
                loggedIn = result;
            }
        });
        SdkApiManagerTest.waitFor(() -> loggedIn != null);
    }

    @Test
    public void userCenterPageAnswersThePage() throws Exception {
        WebManagerCenterActivity page = openUserCenter();
        assertEquals(base + "/web/usercenter", shadowOf(page.webView).getLastLoadedUrl());

        JSONObject info = new JSONObject((String) page.webView.callFromPage("webCallNativeSyn", call("getSDKInfo", null))).getJSONObject("content");
        String id = String.valueOf(loggedIn.getUserId());
        assertEquals(id, info.getString("userId"));
        assertEquals(Global.USER_TOKEN, info.getString("token"));
        // The nickname is the "tourist" string resource followed by the last four characters of
        // the user id: an id of 100123 gives the tourist text plus "0123". The substring needs an
        // id at least four characters long.
        assertEquals(activity.getString(GetResUtils.getStringId(activity, "tourist")) + id.substring(id.length() - 4), info.getString("nickname"));

        // The status code travels as a JSON string inside content. The view is checked with no
        // looper idling, so it must already be shown when callFromPage returns.
        page.webView.callFromPage("webCallNativeAsyn", call("tokenInvalid", "{\"statusCode\":\"1101\"}"));
        assertEquals(View.VISIBLE, page.tokenExpiredView.getVisibility());
        page.webView.callFromPage("webCallNativeSyn", call("closeWebView", null));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBridgeLogsNoAnswerAndTracksAnEventWithoutValues() throws Exception {
        WebManagerCenterActivity page = openUserCenter();
        page.webView.callFromPage("webCallNativeSyn", call("getSDKInfo", null));
        // The getSDKInfo answer carries the session token, and nothing logged under the "EDF" tag
        // may contain it.
        assertTrue(ShadowLog.getLogsForTag("EDF").stream().noneMatch(log -> log.msg.contains(Global.USER_TOKEN)));

        // Even with only an eventName and no values, dataTrack gets a sync answer that names the
        // method.
        String answer = (String) page.webView.callFromPage("webCallNativeSyn", call("dataTrack", "{\"eventName\":\"page_open\"}"));
        assertEquals("dataTrack", new JSONObject(answer).getString("method"));
    }

    @Test
    public void thirdPartyAuthAnswersThePageWithTheOpenId() throws Exception {
        WebManagerCenterActivity page = openUserCenter();
        // A GOOGLE thirdPartyAuth starts a sign-in activity for result. The test returns that same
        // intent as the result data, then idles the main looper so the async answer is evaluated
        // in the page.
        page.webView.callFromPage("webCallNativeAsyn", call("thirdPartyAuth", "{\"thirdPartyType\":\"GOOGLE\"}"));
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The script is passed as the failure message, so a mismatch shows what the page received.
        assertTrue(answer, answer.startsWith("dsBridgeAnswer(\"webCallNativeAsyn\"") && answer.contains("openId"));
    }

    @Test
    public void cancelAccountSuccessDeletesTheStoredGuestAndExits() throws Exception {
        WebManagerCenterActivity page = openUserCenter();
        String id = String.valueOf(loggedIn.getUserId());
        // The guest from setUp must be stored before the cancel, so the assertNull below shows it
        // was deleted.
        assertNotNull(AccountHelper.getAccountName(activity, id));
        // Exit blocking is on only for the cancel call and is switched off in finally even if the
        // call throws, so later tests see the flag cleared.
        Runner.blockExit(true);
        try {
            page.webView.callFromPage("webCallNativeSyn", call("cancelAccountSuccess", "{\"userId\":\"" + id + "\"}"));
        } finally {
            Runner.blockExit(false);
        }
        assertNull(AccountHelper.getAccountName(activity, id));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindMsgReturnsTheBoundTypes() throws Exception {
        // Adds an email to the logged-in user on the server, found through the session token, so
        // EMAIL should be the only bound type reported.
        PlatformServer.users.get(PlatformServer.tokens.get(Global.USER_TOKEN)).put("email", "guest@mail.example");
        SdkApiManager.getInstance().bindMsg(activity, types -> bound = types);
        SdkApiManagerTest.waitFor(() -> bound != null);
        assertEquals(Collections.singleton("EMAIL"), bound);
    }

    @Test
    public void openLivePageOpensTheUrl() {
        // Any failure fails the test. Success shows up only as a started ACTION_VIEW activity,
        // which is polled with peek so the intent stays for getNextStartedActivity.
        SdkApiManager.getInstance().openLivePage(activity, (state, msg) -> fail(state + " " + msg));
        SdkApiManagerTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals(base + "/web/live", live.getDataString());
    }

    @Test
    public void anUnreadableLiveReplyIsADataError() throws Exception {
        // An array cell lets the lambda write the code. Zero means no answer yet, so waitFor ends
        // only on a nonzero code.
        int[] state = new int[1];
        try {
            // Replaces the live route with a reply whose code is a string; the finally restores
            // all web routes for the tests that follow.
            PlatformServer.route("/login/other/live", request -> new JSONObject().put("code", "unreadable"));
            SdkApiManager.getInstance().openLivePage(activity, (code, msg) -> state[0] = code);
            SdkApiManagerTest.waitFor(() -> state[0] != 0);
        } finally {
            WebRoutes.register();
        }
        // The unreadable reply must be reported with code 9003; this is checked after the routes
        // are restored.
        assertEquals(9003, state[0]);
    }

    private WebManagerCenterActivity openUserCenter() {
        // Under Robolectric the start is only recorded on the game activity, so the page is built
        // from that intent and taken through setup, which loads its URL.
        SdkApiManager.getInstance().showGameUserCenter(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebManagerCenterActivity.class, intent).setup().get();
    }

    /** The page's bridge call, as DSBridge pages send it. */
    private static String call(String method, String content) throws Exception {
        // Content is put as a string, so nested JSON such as the tokenInvalid status arrives
        // escaped inside it. A null content leaves the key out, because JSONObject.put with null
        // removes the key.
        return new JSONObject().put("method", method).put("platform", "3").put("content", content).toString();
    }
}
