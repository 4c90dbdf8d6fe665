/* Stand-in for HMS Core's PlayersClient: the player of the signed-in HUAWEI ID. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        // Sign-in comes only from this stub's static field, not HMS Core.
        AuthAccount account = AccountAuthManager.signedIn;
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(7018, "not signed in", null)));
        }
        return new Task<>(new Player(account), null);
    }
}
