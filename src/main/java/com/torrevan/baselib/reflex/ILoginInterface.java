/*
 * Type that CmgeCallTool casts loaded login classes to. Its init, setActivityResult, onDestroy and
 * autoMaticallLogin are reached there by reflection rather than direct calls.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface ILoginInterface {
    void autoMaticallLogin(Activity activity, ILoginCallBack callBack);

    int getRequestCode();

    void getThirdTypeUserInfo(IThirdPartUserInfo userInfoCallBack);

    boolean init(Application application);

    void onDestroy();

    void setActivityResult(int requestCode, int resultCode, Intent data);

    void setCustomParams(String params);
}
