/* Stand-in for Google Play Billing. A plain local store: it connects at once and lists any product asked
 * for at one price. A purchase flow ends unpaid (the user cancels) unless test code sets paidKey: then
 * the user pays, and the purchase, signed with that key (SHA1withRSA), stays owned until consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The store's price of every product. */
    public static final long PRICE_MICROS = 990000;
    public static final String CURRENCY = "USD";
    /** Null: the user cancels each purchase. Set by test code only: the key the store signs paid purchases with. */
    public static PrivateKey paidKey;
    /** The device's purchases not consumed yet. */
    public static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here, while the real builder refuses to build unless pending purchases are
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in store: " + code);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls back on the caller's thread. The real client binds the Play
     * service and answers later, and can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(new ProductDetails(product.productId, product.productType,
                    new ProductDetails.OneTimePurchaseOfferDetails(PRICE_MICROS, CURRENCY)));
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), list);
    }

    /** The purchase screen: the user pays when paidKey is set, else leaves without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getProducts().contains(product.getProductId())) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
        }
        final Purchase paid = paidKey == null ? null : buy(product.getProductId(), product.getProductType(), params.obfuscatedAccountId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(
                result(paid == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK),
                paid == null ? null : Collections.singletonList(paid)));
        return result(BillingResponseCode.OK);
    }

    /** The user pays for a product (paidKey set); test code also calls it for a purchase made outside the app. */
    public static Purchase buy(String productId, String productType, String accountId) {
        try {
            String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("productId", productId)
                    .put("productType", productType).put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false).put("obfuscatedAccountId", accountId).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(paidKey);
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
            synchronized (owned) {
                owned.add(purchase);
            }
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (params.productType.equals(purchase.productType())) list.add(purchase);
            }
        }
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed;
        synchronized (owned) {
            consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        consumeListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    /**
     * Answers OK for any token and leaves the purchase's acknowledged flag false. The real client
     * marks the purchase acknowledged, or fails for a token it does not own.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }
}
