package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The type CmgeCallTool casts loaded login classes to. A class that does not implement it yields
 * null.
 */
public interface ILoginInterface {
    void autoMaticallLogin(Activity activity, ILoginCallBack iLoginCallBack);

    int getRequestCode();

    void getThirdTypeUserInfo(IThirdPartUserInfo iThirdPartUserInfo);

    /**
     * Returning false makes CmgeCallTool.init discard the instance.
     */
    boolean init(Application application);

    void onDestroy();

    void setActivityResult(int i, int i2, Intent intent);

    void setCustomParams(String str);
}
