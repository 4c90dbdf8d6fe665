/*
 * Drives MainActivity under Robolectric through the entry points the game page uses. start builds
 * the activity and waits for its WebView field. page() then fires onPageFinished and fetches the
 * "H5gameandroidsdk" interface, whose methods each test calls directly. Results are read back from
 * the shadows: the last JavaScript evaluated on the WebView, the latest toast, the next started
 * activity, and the analytics points held by AnalyticsRoutes. While Runner.blockExit(true) is set,
 * quitting surfaces as a thrown Runner.Exit instead of ending the JVM, as the exit tests show.
 * allowExit must therefore turn it off after each test.
 */
package com.bellevel.sdk;

import static com.torrevan.logic.manager.SdkApiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevel.sdk.ad.AdCommon;
import com.bellevel.sdk.ad.AdState;
import com.bellevel.sdk.ad.AdType;
import com.bellevel.sdk.ad.topOnAd.TopOn;
import com.bellevel.sdk.util.PermissionChecker;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import runner.Runner;
import server.AnalyticsRoutes;

/** MainActivity started as the app starts, answering the game page's calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for every test; the background and launch-ad tests pause and resume the activity
     * through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Runner.pointAtStandIn();
        Runner.blockExit(true);
        // Granted before setup so startup does not wait on a permission answer; the offline test
        // replays that answer itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        TopOn.getInstance().getCache().clear(); // a fresh start: this activity's AdCore.init fills it again
        // setup() runs create, start and resume, so the activity is in front when each test
        // begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Polls until the private webview field is set; reading it straight after setup could give
        // null.
        waitFor(() -> webView() != null);
    }

    @After
    public void allowExit() {
        Runner.blockExit(false);
    }

    /**
     * Read by reflection on every call because the activity can replace its WebView, as the retry
     * in the offline test shows.
     */
    private WebView webView() {
        return ReflectionHelpers.getField(activity, "webview");
    }

    /** The game page finishes loading and is handed its H5gameandroidsdk object. */
    private ActionCbJsInterface page() {
        WebView webView = webView();
        // Tests fetch the interface only after this call, so every test that talks to the page
        // goes through page() first.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Config.URL);
        return (ActionCbJsInterface) shadowOf(webView).getJavascriptInterface("H5gameandroidsdk");
    }

    /**
     * Idles the main looper first so work queued by a page call has run; only the latest evaluated
     * script is kept, so read it right after the call being checked.
     */
    private String pageRan() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /**
     * Takes a string resource id and idles before comparing; two toasts in a row need an
     * assertToast after each, as in badOrderOrRoleDataGivesItsToast.
     */
    private void assertToast(int text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsTheStartViewThenThePage() {
        // Right after setup the rotating start image is still visible, while the WebView has
        // already been told to load Config.URL.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slyx_start_img_rotate).getVisibility());
        assertEquals(Config.URL, shadowOf(webView()).getLastLoadedUrl());
        page();
        assertSame(webView(), activity.findViewById(R.id.webview));
    }

    @Test
    public void offlineStartShowsRetryThatLoadsThePage() {
        // Keeps the current network info to restore for the retry, then removes it so the activity
        // sees no network.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Replays the permission answer with empty arrays, which makes the activity run its
        // network check again with no dialog involved.
        activity.onRequestPermissionsResult(PermissionChecker.PERMISSION_REQUEST, new String[0], new int[0]);
        assertToast(R.string.yeyou_sdk_init_local_network_error);
        assertEquals(activity.getString(R.string.yeyou_sdk_init_failed), ((TextView) activity.findViewById(R.id.slyx_start_display_tv)).getText().toString());
        View retry = activity.findViewById(R.id.slyx_start_confirm_btn);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The network is restored before the click so the retry can load; the retry builds a new
        // WebView, which is why the old one is kept to compare.
        shadowOf(cm).setActiveNetworkInfo(online);
        WebView offlinePage = webView();
        retry.performClick();
        assertTrue(offlinePage != webView());
        assertEquals(Config.URL, shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void userLoginHandsThePlayerToThePage() throws Exception {
        page().userLogin();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), chooser.getComponent().getClassName());
        // Robolectric does not start the chosen activity itself, so LoginActivity is built from
        // the captured intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, chooser).setup().get();
        // The tourist button is found by its LoginType.TOURIST tag. The page is told
        // asynchronously, so the test polls for setAndroidSdkPlayerId with a JSON argument.
        // String.valueOf covers the null seen before any script has run.
        login.getWindow().getDecorView().findViewWithTag(LoginType.TOURIST).performClick();
        waitFor(() -> String.valueOf(shadowOf(webView()).getLastEvaluatedJavascript()).startsWith("javascript:setAndroidSdkPlayerId({"));
    }

    @Test
    public void roleInfoReachesTheAnalytics() throws Exception {
        page().submitRoleInfo("{\"evenType\":\"create_new_role\",\"roleId\":\"page-role\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}");
        // The point is matched by action and roleId inside DistributionParams, since the routes
        // also hold points from the activity's own startup.
        waitFor(() -> AnalyticsRoutes.points.stream().map(p -> p.optJSONObject("DistributionParams"))
                .anyMatch(p -> p != null && "create_new_role".equals(p.optString("action")) && "page-role".equals(p.optString("roleId"))));
    }

    @Test
    public void badOrderOrRoleDataGivesItsToast() {
        ActionCbJsInterface page = page();
        // A malformed order string and an empty role string each give their own toast.
        page.pay("{not json");
        assertToast(R.string.OrderDataParseError);
        page.submitRoleInfo("");
        assertToast(R.string.RoleMsgParseError);
    }

    @Test
    public void bannerAdShowsAndHides() throws Exception {
        ActionCbJsInterface page = page();
        // Ads can be shown only after the activity's ad init has refilled the TopOn cache that
        // start cleared.
        waitFor(() -> !TopOn.getInstance().getCache().isEmpty());
        page.showBannerAd(1);
        assertEquals("javascript:LyOnAndroidadviewad_loadsuccess()", pageRan());
        FrameLayout holder = activity.findViewById(R.id.fl_bannerHolder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        page.hideBannerAd();
        // Called here only to idle the looper so the hide has run; its return value is not
        // checked.
        pageRan();
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals(0, holder.getChildCount());
    }

    /** The launch ad shows itself once loaded and the game is back in front; showing it must not load and show it again. */
    @Test
    public void launchAdShowsOnceWhenTheGameIsBack() throws Exception {
        ActionCbJsInterface page = page();
        waitFor(() -> !TopOn.getInstance().getCache().isEmpty());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        page.openLaunchAd();
        looper.idle();
        // Pause then resume puts the game back in front, which is when the loaded launch ad shows.
        controller.pause().resume();
        // shown once, the looper runs dry; a show that loads and shows again never lets it
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue(looper.isIdle());
        // The dismissal reaches the page as its last call, with argument 1.
        assertEquals("javascript:LyOnAndroidOPENLAUNCHAD_DISSMISS(1)", pageRan());
    }

    /** A second preload with another listener: the launch ad's events go to that listener. */
    @Test
    public void launchAdTellsTheLatestListener() throws Exception {
        page();
        waitFor(() -> !TopOn.getInstance().getCache().isEmpty());
        // Taken straight from the cache under AdType.OPENLAUNCH so preload can be called twice on
        // the same object.
        AdCommon launch = TopOn.getInstance().getCache().get(AdType.OPENLAUNCH);
        List<AdState> first = new ArrayList<>(), second = new ArrayList<>();
        launch.preload(activity, null, (state, message) -> first.add(state));
        launch.preload(activity, null, (state, message) -> second.add(state));
        // onResume stands for the game coming back; the first listener must have seen nothing and
        // the second must see AD_DISSMISS.
        launch.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isEmpty());
        assertTrue(second.contains(AdState.AD_DISSMISS));
    }

    @Test
    public void customerServiceOpensItsPage() {
        page().openCLServer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebManagerCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payDeepLinkOpensWeChatOrSaysItIsMissing() {
        page();
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String link = "weixin://wap/pay?prepayid=1";
        // The client takes over the weixin: link (returns true) and starts an activity with it as
        // data. checkActivities(true) then makes a start with no matching activity fail, which the
        // client answers with the PAY_WECHAT_NO_FIND toast.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, link);
        assertToast(R.string.PAY_WECHAT_NO_FIND);
    }

    @Test
    public void linkToAnotherSiteOpensOutsideTheGamePage() {
        page();
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL under Config.URL stays in the WebView. A link to another host leaves the last
        // loaded URL unchanged and goes out through a started intent.
        String own = Config.URL + "?server=2", other = "https://news.other.example/";
        client.shouldOverrideUrlLoading(webView, own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, other);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchAccountReloadsTheGame() {
        ActionCbJsInterface page = page();
        // Loading a blank page first means the assertion holds only if switchAccount loads
        // Config.URL again.
        webView().loadUrl("about:blank");
        page.switchAccount();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Config.URL, shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesToThePageAndTwiceFromThePageQuits() {
        ActionCbJsInterface page = page();
        // Back from the activity goes to the page as sdkonBackPressed. The page's own
        // onBackPressed shows QuitToast the first time and quits the second time.
        activity.onBackPressed();
        assertEquals("javascript:sdkonBackPressed()", pageRan());
        page.onBackPressed();
        assertToast(R.string.QuitToast);
        page.onBackPressed();
        // The quit runs on the main looper, so idling it throws Runner.Exit; the activity is
        // finishing afterwards.
        assertThrows(Runner.Exit.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitQuitsWithoutEndingTheJvm() {
        page().exit();
        assertThrows(Runner.Exit.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundAndForegroundAreToldToThePage() {
        page();
        controller.pause();
        // Pausing sends 1 and resuming sends 2 to AndroidSdkIsBackground.
        assertEquals("javascript:AndroidSdkIsBackground(1)", pageRan());
        controller.resume();
        assertEquals("javascript:AndroidSdkIsBackground(2)", pageRan());
    }

    @Test
    public void logoutEndsInThePageLogout() {
        page().logout();
        assertEquals("javascript:gameandroidsdkLogout()", pageRan());
    }
}
