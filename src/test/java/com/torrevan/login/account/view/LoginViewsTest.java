/*
 * Opens the account login, register and history screens through CmgeCallTool.init, as the program
 * does, and fills their fields by view id. Results come back through callBack: OAuthSuccess keeps
 * the user name and the parsed JSON, and OAuthFailed shows a toast and records the code, a running
 * count and the looper it ran on. Tests wait on those volatile fields with
 * SdkApiManagerTest.waitFor. commitFails checks that each failure comes back on the main looper.
 * PlatformServer users, refuse entries and routes set the server's answers, and
 * LoginRoutes.register restores the routes after one is replaced.
 */
package com.torrevan.login.account.view;

import static com.torrevan.logic.manager.SdkApiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.login.account.AccountLoginUtils;
import com.torrevan.login.account.R;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.net.SE;
import com.torrevan.login.account.utils.AccountJsbridge;
import com.torrevan.login.account.utils.Global;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.Cipher;

import runner.Runner;
import server.LoginRoutes;
import server.PlatformServer;
import wendu.dsbridge.DWebView;

/** The account, register and history screens, opened as the program opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginViewsTest {
    private Activity activity;
    /**
     * These fields are written by callbacks that may run on another thread and polled by waitFor
     * on the test thread, which is why they are volatile.
     */
    private volatile String name;
    private volatile com.alibaba.fastjson.JSONObject result;
    private volatile Integer failure;
    /**
     * Counts every failure in a test, so an answer given twice shows up as a higher total.
     */
    private volatile int failures;
    private volatile Looper failedOn;
    private final ILoginCallBack callBack = new ILoginCallBack() {
        public void dataSubmit(String position) {
        }

        public void OAuthSuccess(Activity a, String userName, String json) {
            name = userName;
            result = JSON.parseObject(json);
        }

        public void OAuthFailed(int code, String msg) {
            // as the program's callback does: it shows the failure (on the thread it is called on)
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            // Looper.myLooper is null on a thread without a looper, so a failure reported off the
            // main thread fails commitFails.
            failedOn = Looper.myLooper();
            failures++;
            failure = code;
        }

        public void privacyCheck(boolean agreed) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // The returned address is not used here; this class reads the URLs from Global.
        Runner.pointAtStandIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logInWithRightAndWrongPassword() throws Exception {
        // A server user with a password, so one commit can fail and the next can succeed.
        PlatformServer.users.put("alice", new JSONObject().put("userId", 7001).put("userName", "alice").put("password", "pw1"));
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        type(root, R.id.login_userAccount, "alice");
        type(root, R.id.login_userPsd, "wrong");
        root.findViewById(R.id.login_commit).performClick();
        waitFor(() -> failure != null);
        assertEquals(LoginRoutes.WRONG_PASSWORD, (int) failure);

        // The same form is reused with only the password changed. failure keeps its earlier value,
        // so this wait is on result.
        type(root, R.id.login_userPsd, "pw1");
        root.findViewById(R.id.login_commit).performClick();
        waitFor(() -> result != null);
        assertEquals("alice", name);
        assertEquals(7001, result.getLongValue("userId"));
        // The token in the success JSON must be the one the server stored for the user.
        assertEquals(PlatformServer.users.get("alice").getString("userToken"), result.getString("userToken"));
        // After a successful login the form is gone from the window.
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.login_commit));
        // The history write may finish after the callback, so it is waited for.
        waitFor(() -> inHistory("alice"));
        // The issued token must not appear in any log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(result.getString("userToken"))));
    }

    @Test
    public void eachFailedLoginRequestIsAnsweredOnce() throws Exception {
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        type(root, R.id.login_userAccount, "alice");
        type(root, R.id.login_userPsd, "pw1");
        try {
            // A refuse entry for the customer login route; with the value 0, the failure code
            // reported is 0.
            PlatformServer.refuse.put("/login/user/login/customer", 0);
            commitFails(root.findViewById(R.id.login_commit), 0);
            PlatformServer.refuse.remove("/login/user/login/customer");
            // A 200 reply whose body is not login data must fail with 9006.
            PlatformServer.route("/login/user/login/customer", request -> PlatformServer.reply(200, "success", "no login"));
            commitFails(root.findViewById(R.id.login_commit), 9006);
        } finally {
            PlatformServer.refuse.remove("/login/user/login/customer");
            LoginRoutes.register();
        }
        // Both the main and the backup URL point at port 1 of the loopback address, and neither
        // connects; the failure expected is 9001.
        Global.NATIVEURL = Global.NATIVEURL_BACKUP = "http://127.0.0.1:1";
        commitFails(root.findViewById(R.id.login_commit), 9001);
        // Three commits gave three failures, so no request was answered twice.
        assertEquals(3, failures);
    }

    @Test
    public void eachModeEncryptsWithItsOwnKey() throws Exception {
        // LOCALMODE only has to run without throwing. The CENTERMODE output must decrypt back to
        // "{}" with PlatformServer.CENTER_KEY.
        SE.DO_ENCRYPT(SE.MODETYPE.LOCALMODE, "{}");
        assertEquals("{}", new String(PlatformServer.cipher(Cipher.DECRYPT_MODE, PlatformServer.CENTER_KEY, SE.DO_ENCRYPT(SE.MODETYPE.CENTERMODE, "{}"))));
    }

    @Test
    public void formRulesShowToastsAndEyeTogglesPassword() {
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        // The rules run in order: an empty account, then an empty password, then an unticked
        // license. Each tap shows the toast for the first rule broken.
        root.findViewById(R.id.login_commit).performClick();
        assertEquals(activity.getString(R.string.account_error_msg), ShadowToast.getTextOfLatestToast());
        type(root, R.id.login_userAccount, "bob");
        root.findViewById(R.id.login_commit).performClick();
        assertEquals(activity.getString(R.string.psd_error_msg), ShadowToast.getTextOfLatestToast());
        type(root, R.id.login_userPsd, "pw");
        ((CheckBox) root.findViewById(R.id.agreelicense)).setChecked(false);
        root.findViewById(R.id.login_commit).performClick();
        assertEquals(activity.getString(R.string.uncheck_notice), ShadowToast.getTextOfLatestToast());

        EditText psd = root.findViewById(R.id.login_userPsd);
        root.findViewById(R.id.login_showpsd).performClick();
        assertTrue(psd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        root.findViewById(R.id.login_showpsd).performClick();
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The register form replaces the login form in the same window, so it is found through the
        // decor view.
        root.findViewById(R.id.register).performClick();
        View regist = activity.getWindow().getDecorView();
        type(regist, R.id.regits_userAccount, "bob");
        type(regist, R.id.regist_userPsd, "pw");
        type(regist, R.id.regist_userPsd_repeat, "other");
        ((CheckBox) regist.findViewById(R.id.agreelicense)).setChecked(true);
        regist.findViewById(R.id.regist_commit).performClick();
        // Mismatched passwords are stopped before any request, so no failure reaches the callback.
        assertEquals(activity.getString(R.string.psd_not_same), ShadowToast.getTextOfLatestToast());
        assertNull(failure);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL).findViewById(R.id.register).performClick();
        View regist = activity.getWindow().getDecorView();
        type(regist, R.id.regits_userAccount, "carol-j15");
        type(regist, R.id.regist_userPsd, "pw2");
        type(regist, R.id.regist_userPsd_repeat, "pw2");
        regist.findViewById(R.id.regist_commit).performClick();
        waitFor(() -> result != null);
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals("carol-j15", name);
        // The id in the success JSON is the one the server assigned to the new user.
        assertEquals(PlatformServer.users.get("carol-j15").getLong("userId"), result.getLongValue("userId"));
        waitFor(() -> inHistory("carol-j15"));
    }

    @Test
    public void failuresAreReportedOnTheMainThread() throws Exception {
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        type(root, R.id.login_userAccount, "nobody-j14");
        type(root, R.id.login_userPsd, "pw");
        // An unknown account gets the same WRONG_PASSWORD code as a wrong password.
        commitFails(root.findViewById(R.id.login_commit), LoginRoutes.WRONG_PASSWORD);

        root.findViewById(R.id.register).performClick();
        PlatformServer.users.put("taken-j15", new JSONObject().put("userId", 7002).put("userName", "taken-j15").put("password", "pw"));
        // The register form is in the same decor view as root, so the old reference still finds
        // its fields.
        type(root, R.id.regits_userAccount, "taken-j15");
        type(root, R.id.regist_userPsd, "pw");
        type(root, R.id.regist_userPsd_repeat, "pw");
        ((CheckBox) root.findViewById(R.id.agreelicense)).setChecked(true);
        commitFails(root.findViewById(R.id.regist_commit), LoginRoutes.ACCOUNT_EXISTS);
        type(root, R.id.regits_userAccount, "dave-j15");
        // With the customer login route refused with 6001, registering a new name fails with 6001,
        // and that failure still comes once and on the main looper.
        PlatformServer.refuse.put("/login/user/login/customer", 6001);
        try {
            commitFails(root.findViewById(R.id.regist_commit), 6001);
        } finally {
            PlatformServer.refuse.remove("/login/user/login/customer");
        }

        // A new activity opened through AccountLoginUtils directly, so the same main-thread rule
        // is checked on that path too.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AccountLoginUtils().autoMaticallLogin(activity, callBack);
        root = activity.getWindow().getDecorView();
        type(root, R.id.login_userAccount, "nobody-j14");
        type(root, R.id.login_userPsd, "pw");
        commitFails(root.findViewById(R.id.login_commit), LoginRoutes.WRONG_PASSWORD);
    }

    @Test
    public void aPortraitScreenGetsThePortraitLayouts() {
        assertPortrait(open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertPortrait(open(CmgeCallTool.THIRD_LOGIN_TYPE.HISTORY_LOGIN_UTIL));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AccountLoginUtils().autoMaticallLogin(activity, callBack);
        assertPortrait(activity.getWindow().getDecorView());
    }

    @Test
    public void theWebChannelsBridgeAnswersThePageAndLinksLoad() throws Exception {
        open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        View page = LayoutInflater.from(activity).inflate(R.layout.web_connection_handle_protrait, null);
        WebHandleChannel channel = new WebHandleChannel();
        // The channel needs an AccountLoginView and a URL. Its getSDKInfo answer reports
        // Global.NATIVEURL as customerServiceUrl.
        channel.initWebHandle(activity, new AccountLoginView(), page, "https://sdk.example/account");
        DWebView web = page.findViewById(R.id.web_connect_channel);
        JSONObject info = new JSONObject((String) web.callFromPage("webCallNativeSyn", "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}"));
        assertEquals(Global.NATIVEURL, info.getJSONObject("content").getString("customerServiceUrl"));
        // false means the WebView loads the link itself instead of handing it to the app.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sdk.example/next"));
        // An AccountJsbridge built with "1" reports realNameStatus "1".
        assertEquals("1", new JSONObject(new AccountJsbridge(activity, channel, "1").getSDKInfo()).getJSONObject("content").getString("realNameStatus"));
    }

    @Test
    public void historyListsDeletesAndCommitsToken() throws Exception {
        HistoryAccouthelper store = HistoryAccouthelper.getInstance(activity);
        for (HistoryBean old : store.getHistoryAccount()) store.deleteHistoryAccount(old);
        String[] accounts = {"old", "mid", "new"};
        for (int i = 0; i < accounts.length; i++) {
            // Inserted 5 ms apart as old, mid and new with user ids 1 to 3. The screen lists them
            // newest first, so position 0 is new. Deleting it leaves mid in the account field.
            store.insertHistoryAccount(new HistoryBean(accounts[i], i + 1, "t-" + accounts[i], 2, false, null));
            Thread.sleep(5);
        }
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.HISTORY_LOGIN_UTIL);
        assertEquals("new", ((EditText) root.findViewById(R.id.login_userAccount)).getText().toString());
        ListView list = root.findViewById(R.id.login_history);
        assertEquals(3, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.login_history_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, store.getHistoryAccount().size());
        assertEquals("mid", ((EditText) root.findViewById(R.id.login_userAccount)).getText().toString());

        root.findViewById(R.id.login_commit).performClick();
        // A history commit calls back without any request, so no wait is needed. The name is mid's
        // stored user id, 2, and the JSON holds its stored token t-mid.
        assertEquals("2", name);
        assertEquals("t-mid", result.getString("token"));
    }

    private View open(CmgeCallTool.THIRD_LOGIN_TYPE type) {
        ILoginInterface login = CmgeCallTool.init(type, null, activity.getApplication());
        // isChecked true starts the license box ticked, so the login tests commit without ticking
        // agreelicense.
        login.setCustomParams("{\"isChecked\":true,\"isPrivacyShow\":true,\"version\":\"2.0.9\",\"uuid\":\"device-1\"}");
        login.autoMaticallLogin(activity, callBack);
        // The screen is put into the activity's window, so its views are found through the decor
        // view.
        return activity.getWindow().getDecorView();
    }

    /** Taps the button and waits for the failure, which must come on the main thread. */
    private void commitFails(View button, int code) {
        // Cleared so the wait sees only this tap's answer.
        failure = null;
        button.performClick();
        waitFor(() -> failure != null);
        assertEquals(code, (int) failure);
        assertEquals(Looper.getMainLooper(), failedOn);
    }

    private static void assertPortrait(View root) {
        // Takes child 1 of the mask layer's parent and expects it as wide as its parent.
        View form = ((ViewGroup) root.findViewById(R.id.login_view_mask_layer).getParent()).getChildAt(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, form.getLayoutParams().width);
    }

    private boolean inHistory(String account) {
        return HistoryAccouthelper.getInstance(activity).getHistoryAccount().stream().anyMatch(b -> account.equals(b.getAccount()));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
