/*
 * Shows the tourist-login prompt as soon as it is constructed and turns the user's choice into a
 * login request. Cancel reports failure code -1 and closes the prompt. Confirm checks the network
 * first, then closes the prompt and runs autoLoginTourist, which either starts a fresh tourist
 * login or logs the stored tourist account back in with its token.
 */
package game.sdk.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;

import sdk.account.core.login.LoginHelper;

import java.util.ArrayList;

public class TouristLoginPrompt {
    public long touristUserId;
    public TouristDialog touristDialog;

    public TouristLoginPrompt(Context context, String TAG) {
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginHelper.notifyLoginFailed(context, -1, "cancel");
                // The handlers read touristDialog, which is assigned once build() returns; clicks
                // can only arrive after the dialog is shown, so the field is set by then.
                touristDialog.dismiss();
            }
        };

        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AndroidSystemUtils.isNetworkConnected(context)) {
                    LoginHelper.notifyLoginFailed(context, -2, "Network isNetworkConnected  false");
                    ToastUtils.show(context,context.getString(GetResUtils.getStringId(context,"network_check_retry")));
                    // Returns without dismissing, so after code -2 is reported the prompt stays up
                    // and the user can press confirm again.
                    return;
                }

                touristDialog.dismiss();
                autoLoginTourist(context);
            }
        };
        touristDialog = new TouristDialog.Builder(context)
                .setTips(context.getString(GetResUtils.getStringId(context, "login_tourist_tips")))
                .setCancelText(context.getString(GetResUtils.getStringId(context, "edf_exit_cancel")))
                .setCancelListener(cancel)
                .setConfirmText(context.getString(GetResUtils.getStringId(context, "login_confirm")))
                .setConfirmListener(confirm)
                .build();
    }


    private void autoLoginTourist(Context context) {
        // The stored flag is also written to Global.isNeedNewTourist, which makes it visible
        // outside this class.
        Global.isNeedNewTourist = SharedPreferencesUtils.getBooleanValueFormXML(context, "TOURIST_BIND_STATE_FILE", "TOURIST_BIND_EMAIL");
        //需要新的游客账号时直接以新游客登录
        if (Global.isNeedNewTourist) {
            LoginHelper.loginAsTourist(context, "");
            //从本地账号中查找游客账号
        } else {
            // When isClickAllowed returns false, no login is started and no failure is reported.
            if (LoginHelper.isClickAllowed()) {
                ArrayList<DBHelper.SdkAccount> accounts = AccountHelper.getDbAccountsList(context);

                DBHelper.SdkAccount activeAccount = null;
                if (accounts.size() > 0) {
                    // The loop does not stop at the first match, so the last tourist account in
                    // the list wins; for example, tourist, password, tourist picks the third
                    // entry.
                    for (int i = 0; i < accounts.size(); i++) {
                        if (accounts.get(i).loginType == LoginType.TOURIST_LOGIN_TYPE) {
                            activeAccount = accounts.get(i);
                        }
                    }
                }

                if (activeAccount != null) {
                    this.touristUserId = activeAccount.userId;
                    // A stored tourist with user id 0 is treated as having no account and gets a
                    // fresh tourist login.
                    if (0L == touristUserId) {
                        LoginHelper.loginAsTourist(context, "");
                    } else {
                        // The cast requires the context given to the constructor to be an
                        // Activity.
                        LoginHelper.loginByToken((Activity) context, this.touristUserId, activeAccount.userToken, activeAccount.userName, activeAccount.loginType);
                    }
                } else {
                    LoginHelper.loginAsTourist(context, "");
                }
            }
        }
    }
}
