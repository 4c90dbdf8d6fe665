package com.torrevan.baselib.reflex;

import android.app.Activity;

/**
 * Callbacks a login module reports to. They are handed over through CmgeCallTool.loginPrepare and
 * autoMaticallLogin.
 */
public interface ILoginCallBack {
    void dataSubmit(String str);

    void OAuthSuccess(Activity activity, String str, String str2);

    void OAuthFailed(int i, String str);

    void privacyCheck(boolean z);
}
