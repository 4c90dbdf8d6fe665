/*
 * Stand-in for the SDK API's core endpoints (part of the server stand-in, see PlatformServer):
 * token, guest and third-party logins, the activation report, the redeem-code fee points, and the
 * play-time report, whose body uses the key of the SDK's CryptoHelper.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.sdk.core.report.CryptoHelper;

public class CoreRoutes {
    public static final int TOKEN_EXPIRED = 206;
    public static final int TOURIST_BOUND = 2013;
    /** Store product id of each fee point (feepointId -> payAppId). */
    public static final Map<Integer, String> FEE_POINTS = Map.of(1, "local_gem_60", 2, "local_gem_300");
    /** Devices (uuid) that reported their activation. */
    public static final Set<String> activations = ConcurrentHashMap.newKeySet();
    /** accountId -> {day, curDayDuration, totalDuration} in seconds. */
    public static final Map<Long, JSONObject> playTime = new ConcurrentHashMap<>();

    public static void register() {
        CryptoHelper.getInstance();
        PlatformServer.reportKey = CryptoHelper.keyString;
        PlatformServer.route("/login/token/login", request -> {
            String account = PlatformServer.tokens.get(request.optString("Authorization"));
            if (account == null) {
                return PlatformServer.reply(TOKEN_EXPIRED, "token expired", null);
            }
            return PlatformServer.reply(200, "success", LoginRoutes.login(PlatformServer.users.get(account)));
        });
        PlatformServer.route("/login/user/login/visitor", request -> {
            JSONObject params = request.optJSONObject("visitorAccountParams");
            JSONObject guest = PlatformServer.users.get("visitor:" + (params == null ? "" : params.optString("productUserId")));
            if (guest != null && guest.has("email")) {
                return PlatformServer.reply(TOURIST_BOUND, "the guest account is bound to an email", null);
            }
            return PlatformServer.reply(200, "success", LoginRoutes.login(guest != null ? guest : user(null)));
        });
        for (String type : new String[]{"google", "facebook", "huawei"}) {
            PlatformServer.route("/login/user/login/" + type, request -> {
                JSONObject params = request.optJSONObject(type + "AccountParams");
                String openId = params == null ? "" : params.optString("openId");
                if (openId.isEmpty()) {
                    return PlatformServer.reply(9003, "openId is required", null);
                }
                return PlatformServer.reply(200, "success", LoginRoutes.login(user(type + ":" + openId)));
            });
        }
        PlatformServer.route("/login/user/activation/report", request -> {
            activations.add(request.optString("uuid"));
            return PlatformServer.reply(200, "success", null);
        });
        PlatformServer.route("/charge/pay/listRedeemCode", request -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> feepoint : FEE_POINTS.entrySet()) {
                if (request.optInt("payType") == 4) list.put(new JSONObject().put("feepointId", feepoint.getKey()).put("payAppId", feepoint.getValue()));
            }
            return PlatformServer.reply(200, "success", list);
        });
        PlatformServer.route("/server/sdk/online", request -> {
            String today = LocalDate.now().toString();
            JSONObject time = playTime.computeIfAbsent(request.optLong("accountId"), id -> new JSONObject());
            synchronized (time) {
                long interval = request.optLong("intervalTs");
                long curDay = today.equals(time.optString("day")) ? time.optLong("curDayDuration") : 0;
                time.put("day", today).put("curDayDuration", curDay + interval).put("totalDuration", time.optLong("totalDuration") + interval);
                return PlatformServer.reply(200, "success", new JSONObject().put("curDayDuration", curDay + interval)
                        .put("totalDuration", time.optLong("totalDuration")).put("currentTime", System.currentTimeMillis()));
            }
        });
    }

    /** The user of this account name, made with the next user id if new; null makes a new guest. */
    private static JSONObject user(String account) throws Exception {
        synchronized (PlatformServer.users) {
            JSONObject user = account == null ? null : PlatformServer.users.get(account);
            if (user == null) {
                long userId = PlatformServer.users.values().stream().mapToLong(u -> u.optLong("userId")).max().orElse(100000) + 1;
                user = new JSONObject().put("userId", userId).put("userName", account == null ? "visitor:" + userId : account);
                PlatformServer.users.put(user.getString("userName"), user);
            }
            return user;
        }
    }
}
