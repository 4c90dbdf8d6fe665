/*
 * Serves calls from the web page shown in WebManagerCenterActivity. Each public method parses the
 * page's JSON string, changes native state and replies through returnString under a method name.
 * Account methods find stored accounts through AccountHelper and DBHelper and match them against
 * Global.USER_ID or Global.USER_TOKEN. They also set Global flags such as isAutoLogin and
 * isNeedNewTourist, which later login steps read. Pay methods pick a store channel from
 * PayChannel's map and start a pre-order with the request and listener held in PayManager;
 * zfFinishNotify reports the final state back through PayManager and closes the activity.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.PayManager;

import sdk.platform.core.pay.GooglePayHelper;
import sdk.platform.core.pay.billing.GooglePayChannel;
import sdk.platform.core.pay.billing.PayChannel;
import sdk.platform.core.pay.huawei.HuaweiPayChannel;
import sdk.account.core.login.LoginHelper;
import sdk.account.core.login.ThirdPartyAuthHelper;
import game.sdk.core.api.login.LoginManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSbridge extends JSBridgeBase {
    public DWebView mDWebView;
    public JSInterface jsInterface;
    /**
     * URL from the intent extra "loadUrl". When it is null or empty, refreshWebView reloads
     * nothing.
     */
    public String mLoadUrlStr;
    /**
     * Query string from the intent extra "data". refreshWebView appends it after a '?' when it is
     * non-empty.
     */
    public String params;
    public WebManagerCenterActivity mActivity;

    /**
     * The activity must be a WebManagerCenterActivity, or the cast below throws
     * ClassCastException. getName runs inside the super(...) arguments, before any field here is
     * set, which is why it has to be static.
     */
    public JSbridge(Activity activity, DWebView dwebview, JSInterface jsinterface, String userId) {
        super(activity, Global.USER_TOKEN, Global.serviceUrl, userId, getName(activity, userId));
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        params = activity.getIntent().getStringExtra("data");
        mActivity = (WebManagerCenterActivity) activity;
        mDWebView = dwebview;
        jsInterface = jsinterface;
    }


    /**
     * Returns "" instead of null when no stored account has this user id.
     */
    public static String getName(Context context, String userId) {
        // The stored row supplies the login type, numeric id and user name that getNickNameIn
        // turns into a display name.
        DBHelper.SdkAccount account = AccountHelper.getAccountName(context, userId);
        if (account == null) {
            return "";
        }
        String accountName = account.getUserName();
        String accountId = String.valueOf(account.getUserId());
        return getNickNameIn(context, account.getLoginType(), accountId, accountName);
    }

    /**
     * Picks the display name by login type. Tourists get the localised "tourist" string plus the
     * last four characters of the id, so id "10023456" gives that text + "3456", and this branch
     * needs an id of at least four characters. Phone-code and one-key mobile logins get the number
     * masked by LoginHelper. Google, Facebook and Huawei logins get the platform name in capitals.
     * Any other type shows the stored user name unchanged.
     */
    public static String getNickNameIn(Context context, int loginType, String accountId, String accountName) {
        String nickName;
        if (loginType == LoginType.TOURIST_LOGIN_TYPE) {
            nickName = context.getString(GetResUtils.getStringId(context, "tourist")) + accountId.substring(accountId.length() - 4);
        } else if (loginType == LoginType.MOBILE_CODE_LOGIN_TYPE || loginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {
            nickName = LoginHelper.maskPhone(accountName);
        } else {
            if (loginType == LoginType.GOOGLE_LOGIN_TYPE) {
                nickName = "GOOGLE";
            } else if (loginType == LoginType.FACEBOOK_LOGIN_TYPE) {
                nickName = "FACEBOOK";
            } else if (loginType == LoginType.HUAWEI_LOGIN_TYPE) {
                nickName = "HUAWEI";
            } else {
                nickName = accountName;
            }
        }
        return nickName;
    }

    /**
     * Passes "statusCode" to the activity unchanged, and the activity decides how the back button
     * behaves. A missing key reaches the activity as an empty string, because optString is used.
     */
    public String backForwardButtonSetting(String data) throws JSONException {
        LogUtils.e("webCallNativeAsyn ==========  backForwardButtonSetting String " + data);
        JSONObject jsonObj = new JSONObject(data);
        String statusCode = jsonObj.optString("statusCode");
        mActivity.setBackButtonStatus(statusCode);
        return returnString("backForwardButtonSetting");
    }

    /**
     * Sends the tapped position to the activity, then stamps the current time as the last user
     * action.
     */
    @Override
    public void bottomButtonCall(String position) {
        mActivity.updateBottomButton(position);
        mActivity.setLastActionTime(System.currentTimeMillis());
    }

    /**
     * Acts only when the given user id has a stored account that is also the logged-in user
     * (Global.USER_ID). An unknown id or another user's id gets only the reply.
     */
    public String cancelAccountSuccess(String data) throws JSONException {
        JSONObject jsonObj = new JSONObject(data);
        String userId = jsonObj.optString("userId");
        DBHelper.SdkAccount account = AccountHelper.getAccountName(mActivity, userId);
        if (account == null || !String.valueOf(Global.USER_ID).equals(String.valueOf(account.getUserId()))) {
            return returnString("cancelAccountSuccess");
        }
        // Only a tourist last login also deletes its stored account row; accounts with other login
        // types keep theirs.
        int lastLoginType = ApiSDKManager.getInstance().getLastLoginType(mActivity);
        if (LoginType.TOURIST_LOGIN_TYPE == lastLoginType) {
            AccountHelper.deleteAccountMsg(mActivity, String.valueOf(Global.USER_ID));
        }
        // The cancellation call comes before doExitGame ends the game session.
        CommonUtils.sdkCancellationV2(mActivity);
        ApiSDKManager.getInstance().doExitGame(mActivity);
        return returnString("cancelAccountSuccess");
    }

    /**
     * getString throws JSONException when "newEmail" is missing. A non-empty email switches on
     * auto-login and the new-tourist flag, and stores true under TOURIST_BIND_EMAIL in
     * TOURIST_BIND_STATE_FILE.
     */
    public String changeBindEmail(String data) throws JSONException {
        LogUtils.e("webCallNativeAsyn ==========  changeBindEmail String " + data);
        JSONObject jsonObject = new JSONObject(data);
        String newEmail = jsonObject.getString("newEmail");
        if (!TextUtils.isEmpty(newEmail)) {
            Global.isAutoLogin = true;
            Global.isNeedNewTourist = true;
            SharedPreferencesUtils.saveValueToXML(mActivity, "TOURIST_BIND_STATE_FILE",
                    "TOURIST_BIND_EMAIL", true);
            // Global.USER_EMAIL and the base params are set on each pass. The row whose token
            // equals Global.USER_TOKEN is then written back, and the loop stops there. With no
            // stored accounts, none of this runs.
            List<DBHelper.SdkAccount> dbAccountsList = AccountHelper.getDbAccountsList(mActivity);
            for (DBHelper.SdkAccount account : dbAccountsList) {
                Global.USER_EMAIL = newEmail;
                setParams("email", newEmail);

                if (account.userToken.equals(Global.USER_TOKEN)) {
                    DBHelper.getDatabaseInstance(mActivity).updateAccount(account);
                    LogUtils.i("changeBindEmail update success newEmail==" + newEmail);
                    break;
                }
            }
        }
        return returnString("changeBindEmail");
    }

    /**
     * Replaces the stored user name with the new number, and only on one row: the account whose
     * token matches the session and whose login was by phone code or one-key mobile. That user
     * name is what getNickNameIn masks for display. Any other account type is left untouched.
     */
    public String changeBindPhone(String data) throws JSONException {
        // 接收手机号
        JSONObject jsonObject = new JSONObject(data);
        // getString throws JSONException when "newPhone" is absent, and an empty value skips the
        // update.
        String newPhone = jsonObject.getString("newPhone");
        if (!TextUtils.isEmpty(newPhone)) {
            List<DBHelper.SdkAccount> dbAccountsList = AccountHelper.getDbAccountsList(mActivity);
            for (DBHelper.SdkAccount account : dbAccountsList) {
                if (account.userToken.equals(Global.USER_TOKEN)) {
                    int loginType = account.loginType;
                    if (loginType == LoginType.MOBILE_CODE_LOGIN_TYPE || loginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE) {
                        account.userName = newPhone;
                        DBHelper.getDatabaseInstance(mActivity).updateAccount(account);
                        LogUtils.i("changBindPhone update success newPhone==" + newPhone);
                        break;
                    }
                }
            }
        }
        return returnString("changeBindPhone");
    }

    /**
     * Notifies any registered web-page listener that the page is closing before the base class
     * closes the view.
     */
    @Override
    public String closeWebView() throws JSONException {
        if (ApiSDKManager.getInstance().getWebPageStateListener() != null) {
            ApiSDKManager.getInstance().getWebPageStateListener().webClosed();
        }
        return super.closeWebView();
    }

    /**
     * Starts a purchase on the store that "payType" names, either "Google" or "Huawei". An empty
     * payload, any other type, or a channel missing from the map only sends a reply and starts
     * nothing.
     */
    public void launchPay(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            returnString("launchPay");
            return;
        }
        JSONObject jsonObject = new JSONObject(data);
        String payType = jsonObject.getString("payType");
        // The H5 branch skips the native channel set-up, so it happens here on first use.
        if (PayChannel.getChannelMap().isEmpty()) {
            GooglePayHelper.initPayChannels(mActivity);
        }
        PayChannel payChannel = null;
        if ("Google".equals(payType)) {
            // Keys 4 and 5 must match where PayChannel.getChannelMap() holds the Google and Huawei
            // channels.
            payChannel = PayChannel.getChannelMap().get(GooglePayChannel.CHANNEL_ID);
        } else if ("Huawei".equals(payType)) {
            payChannel = PayChannel.getChannelMap().get(HuaweiPayChannel.CHANNEL_ID);
        }
        if (payChannel == null) {
            returnString("launchPay");
            return;
        }
        // The payload only selects the channel. The order details and the result listener are read
        // from PayManager's static fields.
        payChannel.requestPreOrder(mActivity, PayManager.preOrderParamBean, PayManager.payCallBackListener);
    }

    public String gotoAuthRealNameAuth() {
        return null;
    }

    /**
     * Calls onLogout with the argument 2, then replies under the name "switchAccount" rather than
     * this method's own name.
     */
    public String logoutAccount() throws JSONException {
        LoginManager.getInstance().onLogout(mActivity, 2);
        return returnString("switchAccount");
    }


    /**
     * Hands the raw payload to GooglePayHelper.doRecharge. An empty payload returns null, so the
     * page gets no reply string.
     */
    public String payPolling(String data) throws JSONException {
        LogUtils.i("==========h5 call payPolling=========== data: " + data);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        GooglePayHelper.doRecharge(mActivity, data);
        return returnString("payPolling");
    }

    /**
     * Reloads the intent URL, adding "?" and the intent data when the data is present. For
     * example, loadUrl "page" with data "a=1" loads "page?a=1", while empty data loads "page"
     * alone.
     */
    public String refreshWebView() throws JSONException {
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            String url = !TextUtils.isEmpty(params) ? mLoadUrlStr + "?" + params : mLoadUrlStr;
            mDWebView.loadUrl(url);
        }
        return returnString("refreshWebView");
    }

    /**
     * Starts a third-party login of the type the page names and passes this bridge to the helper.
     * This method sends no reply itself.
     */
    public void thirdPartyAuth(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        String thirdPartType = object.optString("thirdPartyType");
        ThirdPartyAuthHelper.loginWithThirdParty(mActivity, this, thirdPartType);
    }

    /**
     * Returns early when the user id has no stored account. Otherwise auto-login is switched on.
     * If that account is the logged-in user and a tourist, the same tourist-bound flags as in
     * changeBindEmail are set. The bind is then reported with its type, whoever the account
     * belongs to.
     */
    public String thirdPartyBindSuccess(String data) throws JSONException {
        JSONObject jsonObj = new JSONObject(data);
        LogUtils.e("webCallNativeAsyn ==========  data current String " + jsonObj.toString());
        String userId = jsonObj.optString("userId");
        String thirdPartyType = jsonObj.optString("thirdPartyType");
        LogUtils.e("webCallNativeAsyn ==========  thirdPartyBindSuccess " + userId);
        DBHelper.SdkAccount account = AccountHelper.getAccountName(mActivity, userId);
        LogUtils.e("webCallNativeAsyn ==========  DBHelper.SdkAccount " + account);
        if (account == null) {
            return returnString("thirdPartyBindSuccess");
        }
        Global.isAutoLogin = true;
        if (String.valueOf(Global.USER_ID).equals(String.valueOf(account.getUserId()))) {
            // 标记游客账号绑定
            if (account.getLoginType() == LoginType.TOURIST_LOGIN_TYPE) {
                Global.isNeedNewTourist = true;
                SharedPreferencesUtils.saveValueToXML(mActivity, "TOURIST_BIND_STATE_FILE",
                        "TOURIST_BIND_EMAIL", true);
            }
        }
        CommonUtils.sdkBindV2(mActivity, thirdPartyType);
        return returnString("thirdPartyBindSuccess");
    }

    /**
     * The status code is parsed as an int for the notice view, so a non-numeric value throws
     * NumberFormatException.
     */
    public String tokenInvalid(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        String statusCode = jsonObject.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenInvalid");
    }

    /**
     * An empty payload is reported to PayManager as state 1 with the "pay_result_noOrder" text.
     * Otherwise the numeric "state" is read, and getString throws when that key is missing. Only
     * state 2 logs the order id and money before the result is forwarded.
     */
    public String zfFinishNotify(String data) throws JSONException {
        // data 自带返回状态值，2 为充值成功
        if (TextUtils.isEmpty(data)) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1,
                    GetResUtils.getString(mActivity, "pay_result_noOrder"));
            return returnString("zfFinishNotify");
        }
        JSONObject jsonObject = new JSONObject(data);
        String orderState = jsonObject.getString("state");
        String orderId = jsonObject.optString("orderId");
        String money = jsonObject.optString("money");
        LogUtils.e("zfFinish=" + data);
        if (!TextUtils.isEmpty(orderState) && 2 == Integer.parseInt(orderState)) {
            LogUtils.d("success orderId=" + orderId + " money= " + money);
            TextUtils.isEmpty(orderId);
            if (!TextUtils.isEmpty(money)) {
                int amount = Integer.parseInt(money);
            }
            ParamOrderBean paramOrderBean = ConstantUtils.payParams;
        }
        // Every state, success or not, goes to the same handler as-is, and the activity closes
        // afterwards.
        PayManager.getInstance().payCallbackHandler(mActivity, Integer.parseInt(orderState),
                " current web orderState " + orderState);
        mActivity.finish();
        return returnString("zfFinishNotify");
    }
}
