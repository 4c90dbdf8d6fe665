/*
 * Shows a full-screen auto-login dialog that signs a saved account back in with its token. The
 * constructor copies the account's fields and starts the login at once through bindAccount, so the
 * dialog has no layout until the LoginManager callback reports success. Only then does initViews
 * inflate the layout and show the user name and login-type icon, and a two-second CountDownTimer
 * delays the caller's onSuccess and the dismissal. A missing token, no network, or a failed login
 * each dismiss the dialog immediately.
 */
package game.sdk.core.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;

import sdk.account.core.login.LoginHelper;
import game.sdk.core.api.login.LoginCallbackWrapper;
import game.sdk.core.api.login.LoginManager;

/**
 * 自动登录弹窗
 */
public class AutoLoginDialog extends BaseDialog {
    public TextView contentText;
    public ImageView loginIcon;
    /**
     * Copied from the account's mLoginType; it picks the icon in setLoginIcon and decides whether
     * the user name is masked as a phone number.
     */
    public int loginType;
    public String userName;
    public String userPsd;
    public String userToken;
    public Activity activity;
    /**
     * Created only after the token login succeeds; its onFinish passes the result on after the
     * two-second wait.
     */
    public CountDownTimer timer;
    public AccountBean account;
    /**
     * Receives the login outcome; it is assigned before bindAccount runs in the constructor
     * because the empty-token path reports through it straight away.
     */
    public AutoLoginDialog.LoginCallback callback;


    public AutoLoginDialog(Activity activity, AccountBean account, AutoLoginDialog.LoginCallback callback) {
        super(activity, "LoginAutoLoginDialog");
        this.activity = activity;
        this.account = account;
        this.callback = callback;
        // Runs before the window setup below, so the login starts during construction; on an empty
        // token or no network the dialog may already be dismissed when the constructor returns.
        bindAccount(account);
        Window window = this.getWindow();
        // Zero decor padding, TOP gravity and MATCH_PARENT width and height stretch the dialog
        // over the whole window with no inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    /**
     * No layout is set here; the content view is applied only in initViews after a successful
     * token login, so until then the dialog has no content of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    private void bindAccount(AccountBean account) {
        if (account != null) {
            this.userName = account.mUserName;
            this.userToken = account.mUserToken;
            this.userPsd = account.mUserPsd;
            this.loginType = account.mLoginType;
        }
        // Covers both a null account and an account without a token, because userToken stays null
        // when account is null; this early return also ensures account is non-null when
        // loginByToken reads account.mUserId below.
        if (TextUtils.isEmpty(userToken)) {
            if (this.callback != null) {
                this.callback.onFailure(-1, "token异常");
            }
            this.dismiss();
            return;
        }
        if (AndroidSystemUtils.isNetworkConnected(activity)) {
            // The result callback is registered on the LoginManager singleton before loginByToken
            // is called.
            LoginManager.getInstance().setLoginCallBack(new LoginCallbackWrapper(activity, new IGameCallBack<LoginResult>() {
                public void onSuccess(final LoginResult result) {
                    // The layout is inflated only now, so the text and icon appear just for the
                    // success countdown.
                    AutoLoginDialog.this.initViews();
                    // Runs 2000 ms with 1000 ms ticks, but onTick does nothing, so the only effect
                    // is a two-second pause before onFinish hands the result on.
                    AutoLoginDialog.this.timer = new CountDownTimer(2000L, 1000L) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (AutoLoginDialog.this.timer != null) {
                                AutoLoginDialog.this.timer.cancel();
                            }

                            AutoLoginDialog.this.callback.onSuccess(result);
                            AutoLoginDialog.this.dismiss();
                        }
                    };
                    AutoLoginDialog.this.timer.start();
                }

                public void onFailure(int code, String msg) {
                    // Code 999 is kept from the caller, but the dialog is still dismissed, as it
                    // is for any other failure code.
                    if (code != 999) {
                        AutoLoginDialog.this.callback.onFailure(code, msg);
                    }
                    AutoLoginDialog.this.dismiss();
                }
            }));
            // Takes the user id, name and login type straight from account rather than from the
            // copied fields; only the token comes from the copy.
            LoginHelper.loginByToken(activity, account.mUserId, this.userToken, account.mUserName, account.mLoginType);
        } else {
            // Without a network no login is attempted and the callback is not called; a toast is
            // shown and the dialog is dismissed.
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "network_disconnect_tips")));
            dismiss();
        }
    }

    private void initViews() {
        this.setLayoutByName("edf_login_auto_login", "edf_login_auto_login");
        this.contentText = this.findViewById(GetResUtils.getId(this.activity, "login_auto_login_content"));
        this.loginIcon = this.findViewById(GetResUtils.getId(this.activity, "login_auto_img"));
        this.setLoginIcon(this.loginType);
        if (!TextUtils.isEmpty(this.userName)) {
            // Phone-based types mask the middle four of eleven digits, e.g. 12345678901 becomes
            // 123****8901; a name with no such digit run is shown unchanged.
            if (this.loginType == LoginType.MOBILE_CODE_LOGIN_TYPE || this.loginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {
                // 手机号中间四位打码显示
                this.contentText.setText(String.format(this.activity.getString(GetResUtils.getStringId(this.activity, "login_auto_login_tips")), new Object[]{this.userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")}));
            } else {
                this.contentText.setText(String.format(this.activity.getString(GetResUtils.getStringId(this.activity, "login_auto_login_tips")), new Object[]{this.userName}));
            }
        } else {
            // With no user name, the last four digits of the user id are shown instead, e.g.
            // 98765432 gives 5432; Math.max keeps ids shorter than four digits whole, so 42 stays
            // 42.
            String userShow = String.valueOf(this.account.mUserId);
            userShow = userShow.substring(Math.max(0, userShow.length() - 4));
            if (this.loginType == LoginType.TOURIST_LOGIN_TYPE) {
                // Tourist accounts get the localized tourist label in front; other types show the
                // bare digits through the same tips format.
                userShow = this.activity.getString(GetResUtils.getStringId(this.activity, "tourist")) + userShow;
                this.contentText.setText(String.format(this.activity.getString(GetResUtils.getStringId(this.activity, "login_auto_login_tips")), new Object[]{userShow}));
            } else {
                this.contentText.setText(String.format(this.activity.getString(GetResUtils.getStringId(this.activity, "login_auto_login_tips")), new Object[]{userShow}));
            }
        }

    }

    /**
     * Maps each listed login type to its drawable by resource name; a type not listed leaves
     * whatever image the layout supplies.
     */
    private void setLoginIcon(int loginType) {
        switch (loginType) {
            case LoginType.MOBILE_CODE_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_phone_number"));
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_password"));
                break;
            case LoginType.EMAIL_PSD_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_email"));
                break;
            case LoginType.WECHAT_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_wechat"));
                break;
            case LoginType.QQ_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_qq"));
                break;
            case LoginType.TOURIST_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_tourist"));
                break;
            case LoginType.ONE_KEY_MOBILE_LOGIN_TYPE:
                this.loginIcon.setImageResource(GetResUtils.getDrawableId(this.activity, "login_onekey_phone"));
        }

    }

    /**
     * onFailure receives -1 for a missing token, otherwise the login failure code (except 999).
     */
    public interface LoginCallback {
        void onSuccess(LoginResult result);

        void onFailure(int code, String msg);
    }

    public interface CancelCallback {
        void onCancel();
    }
}
