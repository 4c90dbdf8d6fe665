/*
 * Contract for objects created by CallToolForInapp. init is called by reflection with an Activity,
 * a user id and a pay type, and must return true for the object to be kept. Results come back
 * through the nested callback.
 */
package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public interface ICmgeThirdPay {
    public interface ICmgeThirdPayCallBack {
        void notifyPayResult(boolean success, int resultCode, String purchaseToken, HashMap<String, Object> purchaseInfo);

        void callbackFromPlugin(HashMap<String, Object> result);
    }

    void channelConsume(HashMap<String, Object> orderInfo);

    boolean init(Activity activity, String userId, int payType);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void pay(Activity activity, HashMap<String, Object> orderInfo);

    void setCallBack(ICmgeThirdPayCallBack iPayCallBack);
}
