/* Stand-in for HMS Core's AuthAccount: a signed-in HUAWEI ID, carried in the sign-in Intent's extras. */
package com.huawei.hms.support.account.result;

import android.content.Intent;

public class AuthAccount {
    private final String openId;
    private final String unionId;
    private final String authorizationCode;

    public AuthAccount(String openId, String unionId, String authorizationCode) {
        this.openId = openId;
        this.unionId = unionId;
        this.authorizationCode = authorizationCode;
    }

    /** The account that a sign-in Intent carries, or null when it carries none (cancelled). */
    public static AuthAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) return null;
        return new AuthAccount(data.getStringExtra("openId"), data.getStringExtra("unionId"), data.getStringExtra("authorizationCode"));
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    @Override
    public String toString() {
        return "AuthAccount{openId=" + openId + ", unionId=" + unionId + "}";
    }
}
