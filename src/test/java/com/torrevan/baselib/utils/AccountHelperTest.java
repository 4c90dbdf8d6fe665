/*
 * Exercises baselib's static helpers under Robolectric with a plain Application: account storage
 * in AccountHelper, SIM reading in SimInfoUtils, date parsing in DateUtils and font-scaled
 * resources in DevUtil. Each test sets its inputs through shadows or static fields.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.data.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import runner.Runner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountHelperTest {

    @Test
    public void storedAccountIsUpdatedAndReadBack() throws Exception {
        Runner.pointAtStandIn();
        // Dropping DBHelper's static instance makes the database open again against this test's
        // application.
        DBHelper.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.updateAccount(context, "alice", 10001L, "token-1", 2, true, 0);
        // The same user id 10001 a second time must update the stored account, so the list holds
        // one entry with the later name and token.
        AccountHelper.updateAccount(context, "alice2", 10001L, "token-2", 2, true, 0);

        assertEquals(1, AccountHelper.getDbAccountsList(context).size());
        AccountBean last = AccountHelper.initAccount(context);
        assertEquals(10001L, last.mUserId);
        assertEquals("alice2", last.mUserName);
        assertEquals("token-2", last.mUserToken);
        assertEquals("alice2", AccountHelper.getAccountName(context, "10001").getUserName());
    }

    @Test
    public void simInfoReadsThePhoneWhenPermitted() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted first. The values read back must be exactly those set on the
        // TelephonyManager shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSimOperator("46001");
        assertEquals(List.of("356938035643809"), SimInfoUtils.getImeiList(app));
        assertEquals("46001", SimInfoUtils.getSimOperater(app));
    }

    @Test
    public void anUnparseableDateIsNotTakenForNow() {
        // A string that cannot be parsed must give 0, not the current time.
        assertEquals(0, DateUtils.getStringToDate("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void scaledResourcesStayScaledOnEveryLookup() {
        Context context = RuntimeEnvironment.getApplication();
        Resources base = context.getResources();
        DevUtil.fontScale = 1.3f;
        try {
            // The first call scales; the second call with the same base must still report density
            // times 1.3, within 0.01. finally puts fontScale back to 1.0 for later tests.
            DevUtil.getResources(context, base);
            float scaled = DevUtil.getResources(context, base).getDisplayMetrics().scaledDensity;
            assertEquals(base.getDisplayMetrics().density * 1.3f, scaled, 0.01f);
        } finally {
            DevUtil.fontScale = 1.0f;
        }
    }
}
