/* Stand-in for HMS Core's AccountAuthManager; it keeps the signed-in account in memory. */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {
    public static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        // The params, which select scopes, are ignored in this stub.
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        AuthAccount account = AuthAccount.fromIntent(data);
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(2012, "sign in cancelled", null)));
        }
        // Sign-in lives only in this static field.
        signedIn = account;
        return new Task<>(account, null);
    }
}
