/* Stand-in for HMS Core's AuthHuaweiId. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.account.result.AuthAccount;

public class AuthHuaweiId extends AuthAccount {
    public AuthHuaweiId(String openId, String unionId, String authorizationCode) {
        super(openId, unionId, authorizationCode);
    }
}
