/*
 * Drives the Huawei sign-in through CmgeCallTool under Robolectric, with the program's sign-in
 * screen answering in place of a user. init returns the login object for HW_LOGIN_UTIL, and
 * autoMaticallLogin starts sign-in with a callback that stores the id and extra from OAuthSuccess
 * and ends the test on OAuthFailed. The test then takes the started activity, checks its request
 * code, and returns that activity's own Intent through setActivityResult with RESULT_OK. Finally
 * it checks that the unionId reached the callback and that no log message contains the
 * authorization code.
 */
package com.torrevan.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Huawei login through the HMS stand-in, as CmgeCallTool loads and drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaweiLoginUtilsTest {
    /**
     * The callback writes these, and they stay null unless OAuthSuccess runs, so the asserts below
     * fail if sign-in never completes.
     */
    private String openId;
    private String playerId;

    @Test
    public void signInHandsThePlayerOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CmgeCallTool.THIRD_LOGIN_TYPE type = CmgeCallTool.THIRD_LOGIN_TYPE.HW_LOGIN_UTIL;
        ILoginInterface login = CmgeCallTool.init(type, null, activity.getApplication());
        CmgeCallTool.autoMaticallLogin(type, login, activity, new ILoginCallBack() {
            public void dataSubmit(String position) {
            }

            public void OAuthSuccess(Activity a, String id, String extra) {
                openId = id;
                playerId = extra;
            }

            public void OAuthFailed(int code, String msg) {
                // Any failure report ends the test at once and shows its code and message.
                throw new AssertionError(code + " " + msg);
            }

            public void privacyCheck(boolean agreed) {
            }
        });

        // no silent sign-in yet: the sign-in screen opens, and answers with its Intent
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(login.getRequestCode(), signIn.requestCode);
        // The screen's own Intent goes back as the result, so the unionId and authorizationCode
        // compared below are the values the screen put there.
        CmgeCallTool.setActivityResult(type, login, signIn.requestCode, Activity.RESULT_OK, signIn.intent);
        assertEquals(signIn.intent.getStringExtra("unionId"), openId);
        assertNotNull(playerId);
        String code = signIn.intent.getStringExtra("authorizationCode");
        // ShadowLog holds every message logged during the test, so this covers all the logging the
        // sign-in did.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(code)));
    }
}
