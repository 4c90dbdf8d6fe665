/*
 * Callback passed to login objects through CmgeCallTool's loginPrepare and autoMaticallLogin.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;

public interface ILoginCallBack {
    void dataSubmit(String position);

    void OAuthSuccess(Activity activity, String id, String extra);

    void OAuthFailed(int code, String msg);

    void privacyCheck(boolean agreed);
}
