/* Stand-in for HMS Core's HuaweiIdAuthManager (the older HUAWEI ID API). */
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        // Parsing here also records the sign-in for the newer API's stub.
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        AuthAccount account = task.getResult();
        return new Task<>(account == null ? null : new AuthHuaweiId(account.getOpenId(), account.getUnionId(), account.getAuthorizationCode()), task.getException());
    }
}
