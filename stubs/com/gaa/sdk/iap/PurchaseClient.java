/*
 * Stand-in for ONE store IAP's PurchaseClient. A plain local store: each purchase screen ends unpaid
 * (the user cancels) unless test code sets paidKey: then the user pays, and the purchase, signed with
 * that key (SHA1withRSA), stays owned until consumed. Results reach the listener on the main thread.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PurchaseClient {

    public static final class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_ITEM_NOT_OWNED = 9;
    }

    /** Null: the user cancels each purchase. Set by test code only: the key the store signs paid purchases with. */
    public static PrivateKey paidKey;
    /** The device's purchases not consumed yet, by purchase token. */
    public static final Map<String, PurchaseData> owned = new ConcurrentHashMap<>();

    private final PurchasesUpdatedListener listener;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }

    /** The purchase screen: the user pays when paidKey is set, else leaves without paying. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        PurchaseData paid = null;
        if (paidKey != null) {
            try {
                String json = new JSONObject().put("orderId", "ONE-" + UUID.randomUUID()).put("packageName", activity.getPackageName())
                        .put("productId", params.productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString()).put("developerPayload", params.developerPayload).toString();
                Signature signer = Signature.getInstance("SHA1withRSA");
                signer.initSign(paidKey);
                signer.update(json.getBytes(StandardCharsets.UTF_8));
                paid = new PurchaseData(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
                owned.put(paid.getPurchaseToken(), paid);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        final PurchaseData purchase = paid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(
                purchase == null ? new IapResult(ResponseCode.RESULT_USER_CANCELED, "user canceled " + params.productId) : new IapResult(ResponseCode.RESULT_OK, "success"),
                purchase == null ? null : Collections.singletonList(purchase)));
        return new IapResult(ResponseCode.RESULT_OK, "success");
    }

    public void consumeAsync(PurchaseData purchase, ConsumeListener consumeListener) {
        boolean consumed = owned.remove(purchase.getPurchaseToken()) != null;
        consumeListener.onConsumeResponse(consumed ? new IapResult(ResponseCode.RESULT_OK, "success")
                : new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "not owned"), purchase);
    }
}
