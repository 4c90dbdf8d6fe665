/*
 * Opens the SDK's web pages and the live-stream link. Every page method reads its URL from Global
 * at call time and goes through gotoWebManagerCenter, which starts WebManagerCenterActivity with
 * the URL in the "loadUrl" extra. gotoLiveInOutWeb instead asks the server whether live is
 * switched on. If it is, it opens the returned URL in an outside app, and it reports problems
 * through LiveCallBack.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.LiveData;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;

import app.api.ApiClient;

public class GameCenterManager {

    /**
     * Double-checked lazy singleton; volatile makes the finished object visible to other threads.
     */
    public volatile static GameCenterManager mInstance = null;

    public static GameCenterManager getInstance() {
        if (mInstance == null) {
            synchronized (GameCenterManager.class) {
                if (mInstance == null) {
                    mInstance = new GameCenterManager();
                }
            }
        }
        return mInstance;
    }

    public void gotoWebManagerCenter(Activity activity, String loadUrl) {
        // A null activity is ignored, but a null or empty loadUrl is still put into the extra.
        if (activity == null) {
            return;
        }
        Intent managerIntent = new Intent(activity, WebManagerCenterActivity.class);
        managerIntent.putExtra("loadUrl", loadUrl);
        activity.startActivity(managerIntent);
    }

    public void showUserCenter(Activity activity) {
        gotoWebManagerCenter(activity, Global.userCenterUrl);
    }

    public void showUserAgree(Activity activity) {
        gotoWebManagerCenter(activity, Global.userAgreementUrl);
    }

    public void showUserPrivacy(Activity activity) {
        gotoWebManagerCenter(activity, Global.userPrivacyAgreementUrl);
    }

    public void showEmailBind(Activity activity, ApiSDKManager.BindQueryListener bindQueryListener) {
        // TextUtils.isEmpty covers both null and empty, so with no user center URL no page opens.
        if (TextUtils.isEmpty(Global.userCenterUrl)) {
            return;
        }
        // The bind page URL is derived from the user center URL and stored in Global:
        // a/index.html?t=1 becomes a/bindEmail.html?t=1. String.replace changes every occurrence.
        // A URL without index.html is kept as it is, so the user center page opens instead.
        Global.emailBindUrl = Global.userCenterUrl.replace("index.html", "bindEmail.html");
        gotoWebManagerCenter(activity, Global.emailBindUrl);
    }

    public void showCustomerService(Activity activity) {
        gotoWebManagerCenter(activity, Global.serviceUrl);
    }


    /**
     * state is the server code when it is not 200, 701 when live is on but no URL came back, or
     * ErrorCode.API_DATA_ERROR for an unreadable reply. msg is the matching text.
     */
    public interface LiveCallBack {
        void onStateChange(int state, String msg);
    }

    public Activity mActivity;


    public void gotoLiveInOutWeb(Activity activity, LiveCallBack onLive) {
        // The request body is an empty MRequestBase serialised by Gson and sent through
        // postAuthorized.
        MRequestBase base = new MRequestBase();
        ApiClient.getInstance().postAuthorized(activity, "/login/other/live?", new Gson().toJson(base), new GsonCallback<ResultBean<LiveData>>() {
            @Override
            public void onFinish(ResultBean<LiveData> bean) {
                if (bean.getCode() != 200) {
                    onLive.onStateChange(bean.getCode(), bean.getMsg());
                    return;
                }
                LiveData data = bean.getData();
                // Only a switched value of 1 leads anywhere; any other value ends the call without
                // invoking onLive.
                int switched = data.getSwitched();
                if (switched == 1) {
                    String liveUrl = data.getUrl();
                    if (TextUtils.isEmpty(liveUrl)) {
                        onLive.onStateChange(701, activity.getResources().getString(GetResUtils.getStringId(activity, "live_url_null")));
                        return;
                    }

                    // ACTION_VIEW hands the URL to whichever installed app handles it, usually a
                    // browser, rather than to WebManagerCenterActivity.
                    Uri uri = Uri.parse(liveUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(ResultBean<LiveData> bean) {
                // A null bean is a reply that could not be read: reported as a data error.
                if (bean == null) {
                    onLive.onStateChange(ErrorCode.API_DATA_ERROR, GetResUtils.getString(activity, "api_data_error"));
                    return;
                }
                onLive.onStateChange(bean.getCode(), bean.getMsg());
            }
        });
    }

}
