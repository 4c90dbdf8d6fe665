/* Stand-in for HMS Core's AccountAuthService: its sign-in screen signs in a test user made from the app's package name. */
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /** Succeeds only when an account signed in before. */
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.signedIn;
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new ApiException(new Status(2002, "sign in required", null)));
    }

    /** The sign-in screen's Intent; the screen answers with it as the result data. */
    public Intent getSignInIntent() {
        String id = Integer.toHexString(activity.getPackageName().hashCode());
        return new Intent("com.huawei.hms.account.signIn")
                .putExtra("openId", "open-" + id)
                .putExtra("unionId", "union-" + id)
                .putExtra("authorizationCode", UUID.randomUUID().toString());
    }
}
