/*
 * Holds captcha and rate-limit settings in one shared instance and opens the screens that use
 * them. Callers register a callback and an app id through the setters, and write user and server
 * values into ConstantUtils statics. CaptchaWebActivity and LimitingTipsActivity read the
 * registered values back through getInstance, so the setters must run before a screen is shown.
 */
package com.torrevan.baselib.view.captcha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import java.util.Map;

public class CaptchaLimitingManager {

  public CallHttpRequest mCallHttpRequest;

  public String mCaptchaAppId;

  public JSAndrCallBack mJSAndrCallBack;

  private CaptchaLimitingManager() {
  }

  /**
   * 单例持有类
   */
  public static class LimitingInstance {
    /**
     * The JVM loads this holder class on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    public static CaptchaLimitingManager INSTANCE = new CaptchaLimitingManager();
  }

  public static CaptchaLimitingManager getInstance() {
    return LimitingInstance.INSTANCE;
  }

  public CallHttpRequest getCallHttpRequest() {
    return mCallHttpRequest;
  }

  public String getCaptchaAppId() {
    return mCaptchaAppId;
  }

  public JSAndrCallBack getJSAndrCallBack() {
    return mJSAndrCallBack;
  }

  /**
   * Writes process-wide statics rather than fields of this instance, so every reader of
   * ConstantUtils sees the values from the latest call.
   */
  public void initParams(String token, long userId) {
    ConstantUtils.USER_TOKEN = token;
    ConstantUtils.USER_ID = userId;
  }

  public void setCallHttpRequest(CallHttpRequest callHttpRequest) {
    this.mCallHttpRequest = callHttpRequest;
  }

  public void setCaptchaAppId(String captchaAppId) {
    this.mCaptchaAppId = captchaAppId;
  }

  public void setCommonParams(boolean isGrayVersion, String serverUrl) {
    ConstantUtils.SERVER_URL = serverUrl;
  }

  public void setJSAndrCallBack(JSAndrCallBack callBack) {
    this.mJSAndrCallBack = callBack;
  }

  public void showCaptchaWeb(Context activity) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, CaptchaWebActivity.class);
    // Needed because the Context may not be an Activity, and starting an activity from such a
    // Context without this flag throws.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  public void showLimitingTipsView(Context activity, String tipsValue, int viewType,
      boolean isSdkInitRetry) {
    if (activity == null) {
      return;
    }
    // Any orientation other than portrait, including undefined, falls back to sensor landscape.
    int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    if (activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
    Intent intent = new Intent(activity, LimitingTipsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // These keys must match the ones LimitingTipsActivity reads in onCreate; otherwise it falls
    // back to its defaults.
    intent.putExtra("orentation", orientation);
    intent.putExtra("limitTips", tipsValue);
    intent.putExtra("viewType", viewType);
    intent.putExtra("isSdkInitRetry", isSdkInitRetry);
    activity.startActivity(intent);
  }

  public void toWebServer(Context activity) {
    if (activity == null) {
      return;
    }
    // When offline, a toast with the network_check_retry string is shown and no screen opens.
    if (!AndroidSystemUtils.isNetworkConnected(activity)) {
      ToastUtils.show(activity, GetResUtils.getString(activity, "network_check_retry"));
      return;
    }
    Intent intent = new Intent(activity, ServiceUrlActivity.class);
    activity.startActivity(intent);
  }

  /**
   * LimitingTipsActivity calls result with 1 from its reconnect button, and with 3 or 2 from its
   * refresh button, depending on the retry flag.
   */
  public interface CallHttpRequest {
    void result(int result);
  }

  public interface JSAndrCallBack {
    void result(int proCode, Map<String, String> jsonMap);
  }
}
