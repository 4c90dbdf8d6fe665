/*
 * Plugs Google Play billing into the pay channel registry under id 4 and runs its purchases.
 * register adds the channel to PayChannel's shared map, and isAvailable tells whether the billing
 * library is present. init must prepare GoogleBillingManager before the other calls use it.
 * requestPreOrder asks the server for an order, leaves the key, fee point and payload in default
 * MMKV for GoogleBillingManager, then starts the store purchase. queryFeeInfo gathers store prices
 * for a set of fee points into one map.
 */
package sdk.platform.core.pay.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.billing.Feepoint;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.tencent.mmkv.MMKV;

import app.api.ApiClient;
import app.api.ApiUrls;
import sdk.pay.channel.google.billing.GoogleBillingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 支付
 */
public class GooglePayChannel extends PayChannel {

    public static final int CHANNEL_ID = 4;

    @Override
    public void init(Activity activity) {
        GoogleBillingManager.getInstance().init(activity);
    }

    @Override
    public boolean isAvailable() {
        // The library is probed by class name, so a build without it reports the channel
        // unavailable rather than failing on class loading.
        try {
            Class.forName("com.android.billingclient.api.BillingClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void register() {
        PayChannel.getChannelMap().put(CHANNEL_ID, this);
    }

    @Override
    public void requestPreOrder(Activity activity, PayParams.PreOrderParamBean paramBean, PayManager.PayCallBackListener listener) {
        ApiClient.getInstance().postAuthorizedNoLoading(activity, ApiUrls.PRE_ORDER_PATH, new Gson().toJson(paramBean), true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponse> response) {
                // A null response still reaches the listener, with a null message.
                listener.onPayListener(PayManager.GOOGLEFAILEDCODE, response == null ? null : response.getMsg());
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponse> response) {
                PreOrderResponse data = response.getData();
                // Without order data or Google Play info nothing is stored and no purchase starts;
                // the server's own code and message go to the listener.
                if (data == null || data.getGooglePlayInfo() == null) {
                    listener.onPayListener(response.getCode(), response.getMsg());
                    return;
                }
                String orderId = data.getOrderId();
                PreOrderResponse.GooglePlayInfo googlePlayInfo = data.getGooglePlayInfo();
                MMKV mmkv = MMKV.defaultMMKV();
                // GoogleBillingManager reads these back: the fee point by order id, the key and the payload.
                mmkv.encode(orderId, Integer.parseInt(paramBean.getFeePointId()));
                mmkv.encode("GOOGLE_BILLING_KEY", googlePlayInfo.getPublicKey());
                // The payload key holds a single order id, so each pre-order overwrites the one
                // before.
                mmkv.encode("GOOGLE_BILLING_CURRENT_PAYLOAD", orderId);
                // The shared payParams takes its currency and amount from the server's answer.
                ConstantUtils.payParams.setAmountType(data.getCurrency());
                ConstantUtils.payParams.setMoney(data.getZfMn());

                CommonUtils.sdkInitiatedCheckoutV2(activity, String.valueOf(data.getZfMn()), data.getCurrency(), paramBean.getCpOrderId(), orderId, null, paramBean.getGoodId());
                // The store product is the payAppId from the server, launched as SUBS or INAPP
                // according to the subscribe flag.
                GoogleBillingManager.getInstance().launchPurchaseFlow(orderId, googlePlayInfo.getPayAppId(),
                        googlePlayInfo.isSubscribe() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP);
            }
        });
    }

    /**
     * Looks the fee points up in the redeem-code list and asks the store for each price.
     */
    public void queryFeeInfo(Activity activity, List<Integer> feePointIds, IFeeInfoCallBack iFeeInfoCallBack) {
        List<Feepoint> feepoints = new ArrayList<>();
        // A null global list counts as no match, so the call fails with -1 "no fee point".
        if (Global.GOOGLE_FEEPOINT_LIST != null) {
            for (Feepoint feepoint : Global.GOOGLE_FEEPOINT_LIST) {
                if (feePointIds.contains(feepoint.getFeepointId())) {
                    feepoints.add(feepoint);
                }
            }
        }
        if (feepoints.isEmpty()) {
            iFeeInfoCallBack.onFailure(-1, "no fee point");
            return;
        }
        Map<Integer, String> feeInfo = new HashMap<>();
        for (Feepoint feepoint : feepoints) {
            // Only INAPP details are queried, so a subscription product finds no one-time offer
            // and its price comes back null.
            GoogleBillingManager.getInstance().queryProductDetails(feepoint.getPayAppId(), BillingClient.ProductType.INAPP, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    // The lock keeps each put and the size check together across responses. Only
                    // the first product returned is read, and a fee point without a one-time price
                    // adds a null entry. With three distinct fee points, onSuccess fires once, on
                    // the response that brings the size to 3, in whatever order they arrive.
                    synchronized (feeInfo) {
                        boolean found = list != null && !list.isEmpty() && list.get(0).getOneTimePurchaseOfferDetails() != null;
                        feeInfo.put(feepoint.getFeepointId(), found ? list.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice() : null);
                        if (feeInfo.size() == feepoints.size()) {
                            iFeeInfoCallBack.onSuccess(feeInfo);
                        }
                    }
                }
            });
        }
    }
}
