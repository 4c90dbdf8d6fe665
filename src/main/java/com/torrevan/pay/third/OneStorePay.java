package com.torrevan.pay.third;

import android.app.Activity;
import android.content.Intent;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.torrevan.baselib.reflex.ICmgeThirdPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pay.constants.StatusCodes;

/**
 * ONE store plug-in of ICmgeThirdPay, loaded by name through CallToolForInapp. A paid purchase goes to
 * notifyPayResult for the receipt report; channelConsume consumes it once the server confirms, and
 * callbackFromPlugin tells the outcome: SUCCESS after the consume, else FAILURE (a cancel too).
 */
public class OneStorePay implements ICmgeThirdPay, PurchasesUpdatedListener {

    private PurchaseClient purchaseClient;
    private ICmgeThirdPayCallBack callBack;
    /** Paid purchases waiting for channelConsume, by order id. */
    private final Map<String, PurchaseData> purchases = new HashMap<>();
    private String productName;

    @Override
    public boolean init(Activity activity, String userId, int payType) {
        purchaseClient = PurchaseClient.newBuilder(activity).setListener(this).build();
        return true;
    }

    @Override
    public void setCallBack(ICmgeThirdPayCallBack iPayCallBack) {
        callBack = iPayCallBack;
    }

    /**
     * map: orderId, feepointId (the store's product id), productName, quantity.
     */
    @Override
    public void pay(Activity activity, HashMap<String, Object> map) {
        productName = (String) map.get("productName");
        PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId((String) map.get("feepointId"))
                .setProductName(productName)
                .setDeveloperPayload((String) map.get("orderId"))
                .build();
        IapResult result = purchaseClient.launchPurchaseFlow(activity, params);
        if (!result.isSuccess()) {
            callBack.callbackFromPlugin(outcome(StatusCodes.FAILURE, result.getMessage(), (String) map.get("orderId")));
        }
    }

    @Override
    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> list) {
        if (!iapResult.isSuccess() || list == null) {
            callBack.callbackFromPlugin(outcome(StatusCodes.FAILURE, iapResult.getMessage(), null));
            return;
        }
        for (PurchaseData purchase : list) {
            String orderId = purchase.getDeveloperPayload();
            purchases.put(orderId, purchase);
            HashMap<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("feePointId", purchase.getProductId());
            map.put("product_Name", productName);
            map.put("OriginalJson", purchase.getOriginalJson());
            map.put("signature", purchase.getSignature());
            map.put("orderState", String.valueOf(purchase.getPurchaseState()));
            callBack.notifyPayResult(true, iapResult.getResponseCode(), purchase.getPurchaseToken(), map);
        }
    }

    /**
     * Consumes the purchase of map's orderId, after the server has confirmed its receipt.
     */
    @Override
    public void channelConsume(HashMap<String, Object> map) {
        String orderId = (String) map.get("orderId");
        PurchaseData purchase = purchases.remove(orderId);
        if (purchase == null) {
            callBack.callbackFromPlugin(outcome(StatusCodes.FAILURE, "no purchase for order " + orderId, orderId));
            return;
        }
        purchaseClient.consumeAsync(purchase, (iapResult, purchaseData) -> callBack.callbackFromPlugin(
                outcome(iapResult.isSuccess() ? StatusCodes.SUCCESS : StatusCodes.FAILURE, iapResult.getMessage(), orderId)));
    }

    /**
     * Results come back through the store's listener, not the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    private HashMap<String, Object> outcome(int statusCode, String desc, String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("statusCode", statusCode);
        map.put("desc", desc);
        map.put("orderId", orderId);
        map.put("product_Name", productName);
        return map;
    }
}
