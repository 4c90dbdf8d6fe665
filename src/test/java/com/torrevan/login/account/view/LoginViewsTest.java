package com.torrevan.login.account.view;

import static com.torrevan.logic.manager.SdkApiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.login.account.R;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import runner.Runner;
import server.LoginRoutes;
import server.PlatformServer;

/** J14-J16: the account, register and history screens, opened as the program opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginViewsTest {
    private Activity activity;
    private volatile String name;
    private volatile com.alibaba.fastjson.JSONObject result;
    private volatile Integer failure;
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
            failure = code;
        }

        public void privacyCheck(boolean agreed) {
        }
    };

    @Before
    public void setUp() throws Exception {
        Runner.pointAtStandIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void logInWithRightAndWrongPassword() throws Exception {
        PlatformServer.users.put("alice", new JSONObject().put("userId", 7001).put("userName", "alice").put("password", "pw1"));
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
        type(root, R.id.login_userAccount, "alice");
        type(root, R.id.login_userPsd, "wrong");
        root.findViewById(R.id.login_commit).performClick();
        waitFor(() -> failure != null);
        assertEquals(LoginRoutes.WRONG_PASSWORD, (int) failure);

        type(root, R.id.login_userPsd, "pw1");
        root.findViewById(R.id.login_commit).performClick();
        waitFor(() -> result != null);
        assertEquals("alice", name);
        assertEquals(7001, result.getLongValue("userId"));
        assertEquals(PlatformServer.users.get("alice").getString("userToken"), result.getString("userToken"));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.login_commit));
        waitFor(() -> inHistory("alice"));
    }

    @Test
    public void formRulesShowToastsAndEyeTogglesPassword() {
        View root = open(CmgeCallTool.THIRD_LOGIN_TYPE.ACCOUNT_LOGIN_UTIL);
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

        root.findViewById(R.id.register).performClick();
        View regist = activity.getWindow().getDecorView();
        type(regist, R.id.regits_userAccount, "bob");
        type(regist, R.id.regist_userPsd, "pw");
        type(regist, R.id.regist_userPsd_repeat, "other");
        ((CheckBox) regist.findViewById(R.id.agreelicense)).setChecked(true);
        regist.findViewById(R.id.regist_commit).performClick();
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
        assertEquals(PlatformServer.users.get("carol-j15").getLong("userId"), result.getLongValue("userId"));
        waitFor(() -> inHistory("carol-j15"));
    }

    @Test
    public void historyListsDeletesAndCommitsToken() throws Exception {
        HistoryAccouthelper store = HistoryAccouthelper.getInstance(activity);
        for (HistoryBean old : store.getHistoryAccount()) store.deleteHistoryAccount(old);
        String[] accounts = {"old", "mid", "new"};
        for (int i = 0; i < accounts.length; i++) {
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
        assertEquals("2", name);
        assertEquals("t-mid", result.getString("token"));
    }

    private View open(CmgeCallTool.THIRD_LOGIN_TYPE type) {
        ILoginInterface login = CmgeCallTool.init(type, null, activity.getApplication());
        login.setCustomParams("{\"isChecked\":true,\"isPrivacyShow\":true,\"version\":\"2.0.9\",\"uuid\":\"device-1\"}");
        login.autoMaticallLogin(activity, callBack);
        return activity.getWindow().getDecorView();
    }

    private boolean inHistory(String account) {
        return HistoryAccouthelper.getInstance(activity).getHistoryAccount().stream().anyMatch(b -> account.equals(b.getAccount()));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
