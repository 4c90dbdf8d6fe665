/*
 * Stand-in for the SDK API's account and password endpoints (part of the server stand-in, see
 * PlatformServer): registers accounts and logs them in, handing out a new user token each login.
 * Bodies as HttpHelper sends them: {"customerAccountParams":{"account":..,"password":..},...}.
 */
package server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class LoginRoutes {
    public static final int WRONG_PASSWORD = 2001;
    public static final int ACCOUNT_EXISTS = 2002;

    public static void register() {
        PlatformServer.route("/login/user/login/customer", request -> {
            JSONObject params = request.optJSONObject("customerAccountParams");
            JSONObject user = params == null ? null : PlatformServer.users.get(params.optString("account"));
            if (user == null || !user.optString("password").equals(params.optString("password"))) {
                return PlatformServer.reply(WRONG_PASSWORD, "wrong account or password", null);
            }
            return PlatformServer.reply(200, "success", login(user));
        });
        PlatformServer.route("/login/user/register/customer", request -> {
            JSONObject params = request.optJSONObject("customerAccountParams");
            String account = params == null ? "" : params.optString("account");
            if (account.isEmpty() || params.optString("password").isEmpty()) {
                return PlatformServer.reply(9003, "account and password are required", null);
            }
            synchronized (PlatformServer.users) {
                if (PlatformServer.users.containsKey(account)) {
                    return PlatformServer.reply(ACCOUNT_EXISTS, "the account already exists", null);
                }
                long userId = PlatformServer.users.values().stream().mapToLong(u -> u.optLong("userId")).max().orElse(100000) + 1;
                JSONObject user = new JSONObject().put("userId", userId).put("userName", account).put("password", params.optString("password"));
                PlatformServer.users.put(account, user);
                return PlatformServer.reply(200, "success", new JSONObject().put("userId", userId));
            }
        });
    }

    /** A new token for the user; sign = MD5 of userId, userToken and loginTime. */
    static JSONObject login(JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        long loginTime = System.currentTimeMillis();
        boolean first = user.optLong("loginTime") == 0;
        user.put("userToken", token).put("loginTime", loginTime);
        PlatformServer.tokens.put(token, user.getString("userName"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((user.getLong("userId") + token + loginTime).getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("userId", user.getLong("userId")).put("userToken", token).put("loginTime", loginTime)
                .put("sign", String.format("%032x", new BigInteger(1, md5))).put("newProductUser", first)
                .put("email", user.opt("email")).put("mobile", user.opt("mobile"));
    }
}
