package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.torrevan.baselib.data.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import runner.Runner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountHelperTest {

    @Test
    public void storedAccountIsUpdatedAndReadBack() throws Exception {
        Runner.pointAtStandIn();
        DBHelper.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.updateAccount(context, "alice", 10001L, "token-1", 2, true, 0);
        AccountHelper.updateAccount(context, "alice2", 10001L, "token-2", 2, true, 0);

        assertEquals(1, AccountHelper.getDbAccountsList(context).size());
        AccountBean last = AccountHelper.initAccount(context);
        assertEquals(10001L, last.mUserId);
        assertEquals("alice2", last.mUserName);
        assertEquals("token-2", last.mUserToken);
        assertEquals("alice2", AccountHelper.getAccountName(context, "10001").getUserName());
    }
}
