/*
 * Stand-in for the SDK API's pay endpoints and the center's order endpoint (part of the server
 * stand-in, see PlatformServer): pay init, pre-order with the store info, receipt check, order state
 * and the center pre-order. Orders live in PlatformServer.orders. The store info carries this
 * stand-in's own made-up RSA public key; test code hands its private half to a store stand-in to
 * have purchases paid and signed.
 */
package server;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

public class PayRoutes {
    public static final int UNPAID = 1;
    public static final int PAID = 2;
    /** The pay type payInit answers (4 Google, 5 Huawei, 13 ONE store); tests and the runner set it. */
    public static int payType = 4;
    /** When set, payInit sends the pay to the H5 pay page (paymentTermsSwitch). */
    public static boolean h5Pay;
    /** The made-up key pair of the app's store listing. */
    public static final KeyPair KEYS = newKeys();
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    public static void register() {
        PlatformServer.route("/charge/pay/payInit", request -> {
            if (account(request) == null) return PlatformServer.reply(CoreRoutes.TOKEN_EXPIRED, "token expired", null);
            String base = PlatformServer.start();
            return PlatformServer.reply(200, "success", new JSONObject().put("payType", payType)
                    .put("paymentTermsSwitch", h5Pay).put("domainUrl", base).put("h5Url", base + "/pay/h5"));
        });
        PlatformServer.route("/charge/pay/preOrder", request -> {
            String account = account(request);
            if (account == null) return PlatformServer.reply(CoreRoutes.TOKEN_EXPIRED, "token expired", null);
            int feePointId = request.optInt("feepointId");
            if (!CoreRoutes.FEE_POINTS.containsKey(feePointId)) return PlatformServer.reply(3003, "unknown fee point", null);
            JSONObject order = newOrder(account, feePointId);
            JSONObject store = new JSONObject().put("feePointId", feePointId).put("payAppId", order.getString("payAppId"))
                    .put("publicKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded())).put("subscribe", false);
            return PlatformServer.reply(200, "success", new JSONObject().put("orderId", order.getString("orderId"))
                    .put("currency", request.optString("currency", "USD")).put("zfMn", request.optInt("money"))
                    .put(payType == 5 ? "huaweiPayInfo" : payType == 13 ? "oneStorePayInfo" : "googlePlayInfo", store));
        });
        // A report of a purchase (client status 0) whose receipt is for the order's product pays the order.
        PlatformServer.route("/charge/pay/verifyReceipt", request -> {
            JSONObject order = PlatformServer.orders.get(request.optString("orderId"));
            if (order == null) return PlatformServer.reply(200, "no such order", -1);
            for (String store : new String[]{"googleReceipt", "huaweiReceipt", "oneStoreReceipt"}) {
                JSONObject receipt = request.optJSONObject(store);
                if (receipt != null && receipt.has("receipt") && "0".equals(request.optString("clientStatus"))
                        && order.optString("payAppId").equals(new JSONObject(receipt.getString("receipt")).optString("productId"))) {
                    order.put("state", PAID);
                }
            }
            return PlatformServer.reply(200, "success", order.getInt("state"));
        });
        PlatformServer.route("/charge/pay/queryResult", request -> {
            JSONObject order = PlatformServer.orders.get(request.optString("orderId"));
            return PlatformServer.reply(200, "success", order == null ? -1 : order.getInt("state"));
        });
        PlatformServer.route("/pay/order/pre", request -> {
            String account = account(request);
            if (account == null) return PlatformServer.reply(CoreRoutes.TOKEN_EXPIRED, "token expired", null);
            return PlatformServer.reply(200, "success", new JSONObject().put("orderId",
                    newOrder(account, request.optInt("feepointId")).getString("orderId")));
        });
    }

    private static String account(JSONObject request) {
        return PlatformServer.tokens.get(request.optString("Authorization"));
    }

    private static JSONObject newOrder(String account, int feePointId) throws Exception {
        JSONObject order = new JSONObject().put("orderId", String.valueOf(nextOrder.incrementAndGet())).put("account", account)
                .put("feePointId", feePointId).put("payAppId", CoreRoutes.FEE_POINTS.get(feePointId)).put("state", UNPAID);
        PlatformServer.orders.put(order.getString("orderId"), order);
        return order;
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
