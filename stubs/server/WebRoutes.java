/*
 * Stand-in for the SDK API's web-page endpoints (part of the server stand-in, see PlatformServer):
 * the live page, switched on, under this server (/login/other/live) and the bind list of the token's user
 * (/login/userCenter/bind/list), worked out from the user that the server keeps.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebRoutes {
    public static void register() {
        PlatformServer.route("/login/other/live", request -> PlatformServer.reply(200, "success",
                new JSONObject().put("switched", 1).put("url", PlatformServer.start() + "/web/live")));
        PlatformServer.route("/login/userCenter/bind/list", request -> {
            String account = PlatformServer.tokens.get(request.optString("Authorization"));
            if (account == null) {
                return PlatformServer.reply(CoreRoutes.TOKEN_EXPIRED, "token expired", null);
            }
            JSONObject user = PlatformServer.users.get(account);
            // third-party accounts are kept as "type:openId"; email and mobile are bound when the user has them
            String madeWith = account.contains(":") ? account.substring(0, account.indexOf(':')).toUpperCase() : "";
            JSONArray list = new JSONArray();
            for (String type : new String[]{"EMAIL", "MOBILE", "GOOGLE", "FACEBOOK", "HUAWEI"}) {
                boolean bound = type.equals(madeWith) || !user.optString(type.toLowerCase()).isEmpty();
                list.put(new JSONObject().put("accountTypeEnum", type).put("bind", bound));
            }
            return PlatformServer.reply(200, "success", list);
        });
    }
}
