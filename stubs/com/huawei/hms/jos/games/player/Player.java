/* Stand-in for HMS Core's game Player, made from the signed-in account. */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getPlayerId() {
        // Made from the openId here; HMS Core assigns real player ids.
        return "player-" + account.getOpenId();
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getUnionId() {
        return account.getUnionId();
    }

    public String getAccessToken() {
        return "at-" + account.getAuthorizationCode();
    }
}
