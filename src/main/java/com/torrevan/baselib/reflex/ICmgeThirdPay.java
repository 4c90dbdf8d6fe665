package com.torrevan.baselib.reflex;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * The contract a payment class must meet for CallToolForInapp to load it; the cast there fails
 * otherwise.
 */
public interface ICmgeThirdPay {
    public interface ICmgeThirdPayCallBack {
        void notifyPayResult(boolean z, int i, String str, HashMap<String, Object> hashMap);

        void callbackFromPlugin(HashMap<String, Object> hashMap);
    }

    void channelConsume(HashMap<String, Object> hashMap);

    /**
     * CallToolForInapp.init calls this reflectively and keeps the instance only when it returns
     * true.
     */
    boolean init(Activity activity, String str, int i);

    void onActivityResult(int i, int i2, Intent intent);

    void pay(Activity activity, HashMap<String, Object> hashMap);

    void setCallBack(ICmgeThirdPayCallBack iPayCallBack);
}
