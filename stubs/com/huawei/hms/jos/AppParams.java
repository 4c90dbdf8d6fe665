/* Stand-in for HMS Core's jos AppParams: the sign-in scope and anti-addiction callback for init. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
    }
}
