/*
 * Drives a registration screen shown inside an activity. initRegistView binds the layout's fields
 * and buttons, restores the agreement box and applies the Global flags for the logo, privacy
 * prompt and custom button; every click then goes through onClick. On submit the agreement,
 * non-empty fields and matching passwords are checked before HttpHelper.doAccountRegist runs, and
 * on success accountLogin signs in with the same credentials, reports to the login callback and
 * saves the account to history. Three static helpers look up a CommonUtils class by reflection to
 * report register start, success and failure, printing the stack trace if the class or method is
 * missing or the call fails.
 */
package com.torrevan.login.account.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.login.account.R;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.login.account.bean.HistoryBean;
import com.torrevan.login.account.net.HttpHelper;
import com.torrevan.login.account.net.LoginCallBack;
import com.torrevan.login.account.utils.Global;
import com.torrevan.login.account.utils.HistoryAccouthelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;

public class RegisterView implements View.OnClickListener {
    View currentView;
    Activity mActivity;
    AccountLoginView mAccountLogin;

    /**
     * Account, password and repeated-password inputs whose text is read only when the register
     * button is pressed.
     */
    EditText et_regist_account;
    EditText et_regist_psd;
    EditText et_regist_psd_repeat;

    ImageView iv_psd_show;
    ImageView iv_psd_show_repeat;

    Button btn_regist;

    CheckBox isAgree;

    TextView tv_userAgreement;
    TextView tv_privacyAgreement;

    ImageView iv_custom;

    /**
     * Whether each password field currently shows plain text; false means masked, matching the
     * initial state.
     */
    boolean isShowPsd = false;
    boolean isShowPsdRepeat = false;

    LinearLayout iv_back;
    LinearLayout iv_close;

    /**
     * Event code of the latest click, sent through dataSubmit at the end of onClick.
     */
    String clickPosition;

    /**
     * Must run before any click arrives: it stores the activity, the login view and the root view
     * that onClick and accountLogin use, and mAccountLogin must return a login callback.
     */
    public void initRegistView(Activity activity, AccountLoginView accountView, View registView){
        mActivity = activity;
        mAccountLogin = accountView;
        currentView = registView;

        et_regist_account = registView.findViewById(R.id.regits_userAccount);
        et_regist_psd = registView.findViewById(R.id.regist_userPsd);
        et_regist_psd_repeat = registView.findViewById(R.id.regist_userPsd_repeat);

        iv_psd_show = registView.findViewById(R.id.regist_showpsd);
        iv_psd_show.setOnClickListener(this);

        iv_psd_show_repeat = registView.findViewById(R.id.regist_showpsd_repeat);
        iv_psd_show_repeat.setOnClickListener(this);

        btn_regist = registView.findViewById(R.id.regist_commit);
        btn_regist.setOnClickListener(this);

        isAgree = registView.findViewById(R.id.agreelicense);
        tv_userAgreement = registView.findViewById(R.id.userAgreement);
        tv_userAgreement.setOnClickListener(this);

        tv_privacyAgreement = registView.findViewById(R.id.privacyAgreement);
        tv_privacyAgreement.setOnClickListener(this);

        iv_back = registView.findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);

        iv_close = registView.findViewById(R.id.title_close);
        iv_close.setOnClickListener(this);

        iv_custom = registView.findViewById(R.id.login_custom);

        // The box starts from the shared Global flag, so a choice made on another screen that
        // writes that flag carries over here.
        if (Global.isAgreeChecked) {
            isAgree.setChecked(true);
        } else {
            isAgree.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not fire privacyCheck or dataSubmit.
        isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAccountLogin.getLoginCallBack().privacyCheck(isChecked);

                // Written back so other readers of the flag see the change; only ticking the box,
                // not unticking it, submits an event code.
                Global.isAgreeChecked = isChecked;
                if (isChecked) {
                    clickPosition = "3_010_click";
                    mAccountLogin.getLoginCallBack().dataSubmit(clickPosition);
                }
            }
        });

        if (Global.SHOWCUSTOM) {
            iv_custom.setVisibility(View.VISIBLE);
            iv_custom.setOnClickListener(this);
        } else {
            iv_custom.setVisibility(View.GONE);
        }

        // With the logo enabled, LOGOTYPE 1 or 2 picks the image and any other value leaves the
        // logo view as the layout defines it; when disabled it is made INVISIBLE, so it still
        // takes its space.
        if (Global.isShowlogo) {
            if (Global.LOGOTYPE == 1) {
                registView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                registView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.logo);
            } else if (Global.LOGOTYPE == 2) {
                registView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                registView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.game);
            }
        } else {
            registView.findViewById(R.id.login_logo).setVisibility(View.INVISIBLE);
        }

        if (Global.isPrivacyShow) {
            View privacyPrompt = registView.findViewById(R.id.privacy_lisence);
            privacyPrompt.setVisibility(View.VISIBLE);
        } else {
            View privacyPrompt = registView.findViewById(R.id.privacy_lisence);
            privacyPrompt.setVisibility(View.GONE);
        }
        Global.solveNavigationBar(activity.getWindow());
    }

    @Override
    public void onClick(View v) {
        // Both agreement links open their page through the login view's web handler.
        if (v == tv_userAgreement) {
            clickPosition = "3_011_click";
            mAccountLogin.handleInWeb(Global.USERTERMS);
        } else if (v == tv_privacyAgreement) {
            clickPosition = "3_012_click";
            mAccountLogin.handleInWeb(Global.PRIVACY);
        } else if (v == btn_regist) {
            // The agreement is checked before the fields, so an unticked box hides any field
            // error; this early return also skips the dataSubmit at the end.
            if (!isAgree.isChecked()) {
                String uncheck_notice = mActivity.getString(R.string.uncheck_notice);
                Toast.makeText(mActivity.getApplicationContext(), uncheck_notice, Toast.LENGTH_LONG).show();
                return;
            }

            clickPosition = "3_009_click";

            String account = et_regist_account.getText().toString();
            String psd = et_regist_psd.getText().toString();
            String psdRepeat = et_regist_psd_repeat.getText().toString();

            // Only one message is shown: an empty account wins, otherwise the password message
            // covers an empty password or repeat, e.g. account "a", password "" and repeat "x"
            // gives psd_error_msg.
            if (account.length() == 0 || psd.length() == 0 || psdRepeat.length() == 0) {
                String errorMsg = (account.length() == 0) ? mActivity.getResources().getText(R.string.account_error_msg).toString() :
                        mActivity.getResources().getText(R.string.psd_error_msg).toString();
                Toast.makeText(mActivity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                return;
            }

            // Exact, case-sensitive comparison with no trimming, so "abc" and "abc " are rejected
            // as different.
            if (!psd.equals(psdRepeat)) {
                String errMes = mActivity.getResources().getText(R.string.psd_not_same).toString();
                Toast.makeText(mActivity.getApplicationContext(), errMes, Toast.LENGTH_LONG).show();
                return;
            }
            // The start event is reported before the request is sent, so a failure is always
            // preceded by it.
            callPointRegisterStart(mActivity,"account");
            // Work that touches views or toasts is posted to the UI thread; on failure the fail
            // event is reported first, from the callback's own thread.
            HttpHelper.doAccountRegist(mActivity, account, psd, new LoginCallBack<AccountPsdLoginBean>() {
                @Override
                public void onFinish(final AccountPsdLoginBean result) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String registSuccess = mActivity.getString(R.string.register_success);
                            Toast.makeText(mActivity, registSuccess, Toast.LENGTH_LONG).show();
                            // After the success event, sign-in reuses the captured account and
                            // password; accountLogin checks them and the agreement box again.
                            callRegisterSuccess(mActivity,"account",String.valueOf(result.getUserId()));
                            accountLogin(account, psd);
                        }
                    });
                }

                @Override
                public void onFailure(final int error, final String msg) {
                    callRegisterFail(mActivity,"account",String.valueOf(error),msg);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAccountLogin.getLoginCallBack().OAuthFailed(error, msg);
                            Toast.makeText(mActivity, "[" + error + "]" + msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

        } else if (v == iv_psd_show) {

            // Each tap flips the flag: HideReturnsTransformationMethod shows plain text,
            // PasswordTransformationMethod masks it, and the eye icon follows.
            isShowPsd = !isShowPsd;
            if (isShowPsd) {
                et_regist_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_psd_show.setImageResource(R.mipmap.open_eyes);
            } else {
                et_regist_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_psd_show.setImageResource(R.mipmap.close_eyes);
            }
            clickPosition = "3_006_click";
        } else if (v == iv_psd_show_repeat) {
            isShowPsdRepeat = !isShowPsdRepeat;
            if (isShowPsdRepeat) {
                et_regist_psd_repeat.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_psd_show_repeat.setImageResource(R.mipmap.open_eyes);
            } else {
                et_regist_psd_repeat.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_psd_show_repeat.setImageResource(R.mipmap.close_eyes);
            }
            clickPosition = "3_007_click";
        } else if (v == iv_back) {
            clickPosition = "3_001_click";
            mAccountLogin.backToAccount(mActivity);
        } else if (v == iv_close) {
            clickPosition = "3_002_click";
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(currentView);
            mAccountLogin.getLoginCallBack().OAuthFailed(-1,"register view closed");
        } else if (v == iv_custom) {
            // The custom button sends the same event code as the back button.
            clickPosition = "3_001_click";
            mAccountLogin.handleInWeb(Global.CUSTOMURL);
        }
        // Runs for every branch that does not return early; a click on a view matched by no branch
        // resends the previous code, which is null before any click has set it.
        mAccountLogin.getLoginCallBack().dataSubmit(clickPosition);
    }

    /**
     * The target method is static, so it is invoked with a null receiver; if the class is absent
     * the trace is printed and registration carries on without reporting.
     */
    public static void callPointRegisterStart(Context context,String account){
        try{
            Class<?> clazz =Class.forName("com.torrevan.baselib.utils.CommonUtils");
            Method method=clazz.getMethod("sdkRegister_startV2", Context.class,String.class);
            method.setAccessible(true);
            method.invoke(null,context,account);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the register type and the new user id as text to the success method found by
     * reflection.
     */
    public static void callRegisterSuccess(Context context,String account,String userid){
        try{
            Class<?> clazz =Class.forName("com.torrevan.baselib.utils.CommonUtils");
            Method method=clazz.getMethod("sdkRegisterV2", Context.class,String.class,String.class);
            method.setAccessible(true);
            method.invoke(null,context,account,userid);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    /**
     * The error code arrives as text, e.g. error 1002 is passed as "1002" with its message.
     */
    public static void callRegisterFail(Context context,String account,String code,String msg){
        try{
            Class<?> clazz =Class.forName("com.torrevan.baselib.utils.CommonUtils");
            Method method=clazz.getMethod("sdkRegister_failV2", Context.class,String.class,String.class,String.class);
            method.setAccessible(true);
            method.invoke(null,context,account,code,msg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the empty-field and agreement checks before calling HttpHelper.doAccountLogin, so it
     * can also be called apart from registration.
     */
    public void accountLogin( String account, String psd){

        if (account.length() == 0 || psd.length() == 0) {
            String errorMsg = (account.length() == 0) ? mActivity.getResources().getText(R.string.account_error_msg).toString() :
                    mActivity.getResources().getText(R.string.psd_error_msg).toString();
            Toast.makeText(mActivity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isAgree.isChecked()) {
            String uncheck_notice = mActivity.getString(R.string.uncheck_notice);
            Toast.makeText(mActivity.getApplicationContext(), uncheck_notice, Toast.LENGTH_LONG).show();

            return;
        }

        clickPosition = "2_007_click";
        HttpHelper.doAccountLogin(mActivity, account, psd, new LoginCallBack<AccountPsdLoginBean>() {
            @Override
            public void onFinish(final AccountPsdLoginBean result) {

                // On the UI thread the screen returns to the account view, the login view is
                // destroyed, and OAuthSuccess gets the account and the result serialized by
                // fastjson.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAccountLogin.backToAccount(mActivity);
                        mAccountLogin.onDestroy();
                        mAccountLogin.getLoginCallBack().OAuthSuccess(mActivity, account, JSON.toJSONString(result));
                    }
                });

                // The history entry is written on the thread that delivered the callback, without
                // waiting for the posted UI work; the same item is inserted and then updated,
                // stamped with the current time.
                HistoryBean accountItem = new HistoryBean(account, result.getUserId(), result.getUserToken(), 2, false, new Timestamp(System.currentTimeMillis()));
                HistoryAccouthelper.getInstance(mActivity).insertHistoryAccount(accountItem);
                HistoryAccouthelper.getInstance(mActivity).updateHistoryAccount(accountItem);
            }

            @Override
            public void onFailure(final int error, final String msg) {
                // A login failure is passed to OAuthFailed and shown as "[code]message", e.g.
                // "[1002]message".
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAccountLogin.getLoginCallBack().OAuthFailed(error, msg);
                        Toast.makeText(mActivity, "[" + error + "]" + msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


    }

}
