/* Stand-in for HMS Core's HuaweiIdAuthManager (the older HUAWEI ID API). */
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        AuthAccount a = task.getResult();
        return new Task<>(a == null ? null : new AuthHuaweiId(a.getOpenId(), a.getUnionId(), a.getAuthorizationCode()), task.getException());
    }
}
