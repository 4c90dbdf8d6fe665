/*
 * Stand-in for Huawei IAP's client. A plain local store: the environment is ready, and each purchase
 * screen ends unpaid (the user cancels, code 60000) unless test code sets paidKey: then the user pays,
 * and the purchase, signed with that key (SHA1withRSA), stays owned until consumed. The screen's
 * Intent holds its result and is answered back as the result data.
 */
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {
    public static final int CANCELED = 60000;
    /** The store's price of every product, in cents. */
    public static final long PRICE = 99;
    /** Null: the user cancels each purchase. Set by test code only: the key the store signs paid purchases with. */
    public static PrivateKey paidKey;
    /** The device's purchases not consumed yet: purchase token -> {purchase data, signature}. */
    public static final Map<String, String[]> owned = new LinkedHashMap<>();

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent("com.huawei.hms.iap.purchase").putExtra("returnCode", CANCELED).putExtra("errMsg", "user canceled " + req.productId);
        if (paidKey != null) {
            try {
                String token = UUID.randomUUID().toString();
                String data = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", req.productId)
                        .put("purchaseToken", token).put("developerPayload", req.developerPayload)
                        .put("price", PRICE).put("currency", "USD").put("purchaseState", 0).toString();
                Signature signer = Signature.getInstance("SHA1withRSA");
                signer.initSign(paidKey);
                signer.update(data.getBytes(StandardCharsets.UTF_8));
                String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                synchronized (owned) {
                    owned.put(token, new String[]{data, signature});
                }
                screen.putExtra("returnCode", 0).putExtra("errMsg", "success").putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", signature);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return new Task<>(new PurchaseIntentResult(new Status(0, "success", screen)), null);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (owned) {
            for (String[] purchase : owned.values()) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String[] purchase;
        synchronized (owned) {
            purchase = owned.remove(req.purchaseToken);
        }
        return purchase != null ? new Task<>(new ConsumeOwnedPurchaseResult(purchase[0]), null)
                : new Task<>(null, new IapApiException(new Status(-1, "not owned: " + req.purchaseToken, null)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", CANCELED), data.getStringExtra("errMsg"),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
