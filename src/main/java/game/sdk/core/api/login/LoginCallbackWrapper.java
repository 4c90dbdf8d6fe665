/*
 * Wraps a game's login listener so that a successful login first sets up pay channels for the
 * activity, then notifies the game, then starts the duration timer's reporting. Failures pass
 * straight through to the game's listener.
 */
package game.sdk.core.api.login;

import android.app.Activity;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;

import sdk.platform.core.pay.GooglePayHelper;
import sdk.account.core.login.GameDurationTimer;

public class LoginCallbackWrapper implements IGameCallBack<LoginResult> {
    public IGameCallBack<LoginResult> callback;
    public Activity activity;

    public LoginCallbackWrapper(Activity activity, IGameCallBack<LoginResult> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // A null result, activity or listener drops the success silently, so neither pay setup nor
        // the timer starts.
        if (result == null || activity == null || callback == null) {
            return;
        }

        GooglePayHelper.initPayChannels(activity);

        callback.onSuccess(result);

        GameDurationTimer.getInstance(activity).startReporting();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (callback == null) {
            return;
        }
        callback.onFailure(code, msg);
    }
}
