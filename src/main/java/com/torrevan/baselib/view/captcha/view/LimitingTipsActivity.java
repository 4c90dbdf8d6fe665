/*
 * Shows either a rate-limit notice with a countdown-gated reconnect button or an error panel with
 * refresh and help actions, chosen by the viewType extra. onCreate reads the launching intent
 * before building the view. Buttons report through the CallHttpRequest registered on
 * CaptchaLimitingManager and then close the screen, while help calls toWebServer.
 * ReconnectCountDownTimer keeps reconnect disabled until the countdown ends.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.lang.ref.WeakReference;

public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener {

  public TextView warningText;
  public TextView helpText;
  public TextView errorText;
  public TextView reconnectText;
  public ImageView closeImage;
  public ImageView refreshImage;

  public LinearLayout tipsLayout;
  public LinearLayout errorLayout;

  public ReconnectCountDownTimer countDownTimer;
  public String limitTips;
  public boolean sdkInitRetry;

  /**
   * Countdown length for the reconnect button, in milliseconds. It is read when startCountDown
   * builds the timer, so changing it afterwards does not affect a running timer.
   */
  public long countdownMillis = 5000L;
  public int viewType;

  @Override
  public void initData() {

  }

  @Override
  public void initView() {
    closeImage = this.findViewId("limiting_tips_close");
    closeImage.setOnClickListener(this);

    tipsLayout = findViewId("limiting_tips_ll");
    errorLayout = findViewId("error_message_ll");

    // 1 shows the limit notice and 2 the error panel. Any other value, such as the default 0,
    // leaves both layouts as inflated and wires only the close button.
    if (1 == viewType) {
      tipsLayout.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.GONE);
      warningText = this.findViewId("limiting_tips_warning_tips");
      if (!TextUtils.isEmpty(limitTips)) {
        warningText.setText(limitTips);
      }
      reconnectText = this.findViewId("limiting_tips_reconnect");
      reconnectText.setOnClickListener(this);
      // Started after reconnectText is found, because the timer takes its weak reference from that
      // field when it is constructed.
      startCountDown();
    } else if (2 == viewType) {
      tipsLayout.setVisibility(View.GONE);
      errorLayout.setVisibility(View.VISIBLE);
      refreshImage = this.findViewId("error_message_refresh_img");
      refreshImage.setOnClickListener(this);
      helpText = this.findViewId("error_message_help_tv");
      helpText.setOnClickListener(this);
      errorText = this.findViewId("error_message_tv");
      if (!TextUtils.isEmpty(limitTips)) {
        errorText.setText(limitTips);
      }
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void cancelLoading() {

  }

  @Override
  public void onClick(View view) {
    // cancelCountDown does nothing when no timer exists, as in the error panel, where none is
    // started.
    if (view == closeImage) {
      if (mActivity != null) {
        cancelCountDown();
      }
      finish();
    } else if (view == reconnectText) {
      // With no callback registered the screen stays open; otherwise it reports 1 and closes.
      if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
        if (mActivity != null) {
          CaptchaLimitingManager.getInstance().getCallHttpRequest().result(1);
        }
        finish();
      }
    } else if (view == refreshImage) {
      if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
        int code;
        // For example, isSdkInitRetry true from showLimitingTipsView yields result(3).
        if (sdkInitRetry) {
          code = 3;
        } else {
          code = 2;
        }
        if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
          CaptchaLimitingManager.getInstance().getCallHttpRequest().result(code);
        }
        finish();
      }
    } else if (view == helpText) {
      if (mActivity != null) {
        CaptchaLimitingManager.getInstance().toWebServer(mActivity);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first because onClick and the timer's onTick read mActivity.
    mActivity = this;
    // The key matches the launcher's spelling.
    setRequestedOrientation(getIntent().getIntExtra("orentation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
    setContentView(findLayoutId("edf_limiting_tips_layout"));
    // Extras are read before initView, which branches on viewType and shows limitTips; a missing
    // viewType becomes 0.
    limitTips = getIntent().getStringExtra("limitTips");
    viewType = getIntent().getIntExtra("viewType", 0);
    sdkInitRetry = getIntent().getBooleanExtra("isSdkInitRetry", false);
    LogUtils.d("WarningTips==" + limitTips + " viewType== " + viewType);
    initView();
  }

  private void startCountDown() {
    countDownTimer =
        new ReconnectCountDownTimer(reconnectText, countdownMillis, 1000L);
    countDownTimer.start();
  }

  private void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.stop();
      countDownTimer = null;
    }
  }

  /**
   * 安全时间倒计时
   */
  public class ReconnectCountDownTimer extends CountDownTimer {

    /**
     * Weak, so the pending timer does not keep the TextView alive; each callback cancels the timer
     * once the view is gone.
     */
    public WeakReference<TextView> textViewRef =
        new WeakReference<>(LimitingTipsActivity.this.reconnectText);

    public ReconnectCountDownTimer(TextView textView, long millisInFuture,
        long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    public void stop() {
      cancel();
    }

    @Override
    public void onFinish() {
      if (textViewRef.get() == null) {
        cancel();
        return;
      }
      TextView textView = textViewRef.get();
      // When the countdown ends, the button is relabelled, made clickable again and tinted.
      textView.setText(
          LimitingTipsActivity.this.findStringId("server_is_reconnect"));
      textView.setClickable(true);
      textView.setBackgroundColor(Color.parseColor("#F29948"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (textViewRef.get() == null) {
        cancel();
        return;
      }
      TextView textView = textViewRef.get();
      textView.setClickable(false);
      // Shows whole seconds, truncated: 3400 ms left shows 3, followed by the countdown string.
      textView.setText((millisUntilFinished / 1000L)
          + mActivity.getString(
          LimitingTipsActivity.this.findStringId("server_countdown_reconnect")));
    }
  }
}
