/*
 * Stand-in for the SDK API's init (part of the server stand-in, see PlatformServer): answers
 * /login/user/init with the device's id (the one it already has, else a new one) and the SDK's
 * settings, its pages under this server.
 */
package server;

import org.json.JSONObject;

import java.util.UUID;

public class BaseRoutes {

    public static void register() {
        PlatformServer.route("/login/user/init", request -> {
            JSONObject common = request.optJSONObject("common");
            String deviceId = common == null ? "" : common.optString("deviceId");
            if (deviceId.isEmpty()) deviceId = request.optString("uuid");
            if (deviceId.isEmpty()) deviceId = UUID.randomUUID().toString();
            String pages = PlatformServer.start() + "/web/";
            JSONObject ui = new JSONObject().put("showLogo", true).put("showAgreement", true).put("clickAgreement", true)
                    .put("forceAgreementAlert", false).put("showBindMobile", false).put("logoType", 1)
                    .put("userAgreementUrl", pages + "agreement").put("privacyAgreementUrl", pages + "privacy")
                    .put("userCenterUrl", pages + "usercenter").put("serviceUrl", pages + "service")
                    .put("retrievePasswordUrl", pages + "password");
            JSONObject login = new JSONObject().put("mainLoginMethod", "CUSTOMER").put("openRetrievePassword", true)
                    .put("loginMethods", "CUSTOMER|VISITOR|GOOGLE|FACEBOOK|HUAWEI").put("customerOpen", true);
            JSONObject data = new JSONObject().put("deviceId", deviceId).put("uiConfig", ui).put("loginMethodConfig", login)
                    .put("realNameConfig", new JSONObject().put("reportingInterval", 120))
                    .put("thirdPartySdkConfig", new JSONObject().put("captchaAppId", "local-captcha"))
                    .put("serverEnvironmentConfig", new JSONObject().put("openDebugPanel", false))
                    .put("payConfig", new JSONObject().put("openRedeemCode", true));
            return PlatformServer.reply(200, "success", data);
        });
    }
}
