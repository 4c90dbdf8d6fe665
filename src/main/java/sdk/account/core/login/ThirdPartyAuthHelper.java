/*
 * Runs a Facebook, Google or Huawei login chosen by name and sends its outcome to the JavaScript
 * side through the stored JSbridge. A success sends a JSON object with thirdPartyType and openId.
 * A failure sends thirdPartyType, errorCode and errorDesc. Both go through sendToBridge under the
 * tag "thirdPartyType".
 */
package sdk.account.core.login;

import android.app.Activity;

import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.pay.JSbridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import game.sdk.core.api.login.LoginManager;

public class ThirdPartyAuthHelper {
    /**
     * Set by loginWithThirdParty; sendToBridge throws NullPointerException if it is still null.
     */
    public static JSbridge jsBridge;

    public static void reportOpenId(String thirdPartyType, String openId) {
        putOpenId(thirdPartyType, openId);
    }

    public static void putOAuthError(String thirdPartyType, int errorCode, String errorDesc) {
        JSONObject json = new JSONObject();
        try {
            json.put("thirdPartyType", thirdPartyType);
            json.put("errorCode", errorCode);
            json.put("errorDesc", errorDesc);
            sendToBridge(json);
        } catch (JSONException e) {
            // A JSON failure here is only printed, and nothing reaches the bridge.
            e.printStackTrace();
        }

    }

    public static void reportOAuthError(String thirdPartyType, int errorCode, String errorDesc) {
        putOAuthError(thirdPartyType, errorCode, errorDesc);
    }

    public static void loginWithThirdParty(Activity activity, JSbridge jsBridge, String thirdPartyType) {
        ThirdPartyAuthHelper.jsBridge = jsBridge;
        // The name match ignores case; any other name yields null, which autoLogin reports as
        // error -9999.
        autoLogin(activity, "FACEBOOK".equalsIgnoreCase(thirdPartyType) ? LoginManager.getInstance().getFacebookLogin() : "GOOGLE".equalsIgnoreCase(thirdPartyType) ? LoginManager.getInstance().getGoogleLogin() : "HUAWEI".equalsIgnoreCase(thirdPartyType) ? LoginManager.getInstance().getHuaweiLogin() : null, thirdPartyType);

    }

    public static void putOpenId(String thirdPartyType, String openId) {
        JSONObject json = new JSONObject();
        try {
            json.put("thirdPartyType", thirdPartyType);
            json.put("openId", openId);
            sendToBridge(json);
        } catch (JSONException e) {

            // A failure to build the success object is turned into error -1 for the same type.
            putOAuthError(thirdPartyType, -1, "获取授权失败");
        }


    }


    public static void autoLogin(Activity activity, ILoginInterface loginInterface, final String thirdPartyType) {

        if (loginInterface == null) {
            putOAuthError(thirdPartyType, -9999, "unSupport huawei bind");
            return;
        }
        loginInterface.autoMaticallLogin(activity, new ILoginCallBack() {
            @Override
            public void OAuthFailed(int errorCode, String errorDesc) {
                reportOAuthError(thirdPartyType, errorCode, errorDesc);
            }

            @Override
            public void OAuthSuccess(Activity activity, String AuthorizationCode, String openId) {
                String code = AuthorizationCode;
                // This match is exact and case-sensitive: Google sends the openId and other types
                // send the authorization code, so a lowercase "google" passed to
                // loginWithThirdParty sends the code.
                if (thirdPartyType.equals("GOOGLE")) {
                    code = openId;
                }

                reportOpenId(thirdPartyType, code);
            }


            @Override
            public void dataSubmit(String jsonData) {
                HashMap<String, String> hashMap = new HashMap<>();
            }

            @Override
            public void privacyCheck(boolean isCheck){
                // Stores the agreement checkbox state in Global, where other code can read it.
                Global.clickAgreement = isCheck;
            }

        });

    }

    public static void sendToBridge(JSONObject jsonObject) throws JSONException {
        jsBridge.returnString("thirdPartyType", jsonObject);
    }

}
