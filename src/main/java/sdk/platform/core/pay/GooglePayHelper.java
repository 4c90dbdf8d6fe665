/*
 * Handles in-app payment for the SDK: it asks the server which pay route to use, then either opens
 * a web payment page or hands off to a pay channel, and it runs the Google Play purchase
 * follow-up. Unfinished Google purchases are found by queryPurchases and stored in purchaseMap by
 * feepoint id. centerPreOrder leads to preOrder, whose PreOrderCallback reads that map, then
 * builds and sends a report; a confirmed result ends in consumePurchase. doRecharge polls the
 * server for an order state every 15 seconds through mainHandler. The retry counters are static,
 * so every pending poll, and every pending consume, shares them.
 */
package sdk.platform.core.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.CenterOrder;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.Feepoint;
import com.torrevan.logic.pay.billing.GoogleReceipt;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.tencent.mmkv.MMKV;

import app.api.ApiClient;
import app.api.ApiUrls;
import sdk.pay.channel.google.billing.GoogleBillingManager;
import sdk.platform.core.pay.billing.GooglePayChannel;
import sdk.platform.core.pay.billing.PayChannel;
import sdk.platform.core.pay.billing.PurchaseCallback;
import sdk.platform.core.pay.huawei.HuaweiPayChannel;
import sdk.core.internal.pay.channel.OneStorePayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the maps and counters below are process-wide state.
 */
public class GooglePayHelper {


    /**
     * Counts the delayed recharge polls already made; scheduleRetryRecharge stops at 10 and resets
     * it to 0, and a verified state also resets it.
     */
    public static int retryCount = 0;
    /**
     * Handler on the main looper; dispatchMessage only delegates, so runnables posted by
     * scheduleRetryRecharge run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    //重试机制
    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int count) {
        retryCount = count;
        return count;
    }

    /**
     * Post-increment: returns the count before adding one, e.g. 3 is returned and the field
     * becomes 4; the callers here ignore the return value.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    /**
     * Unconsumed purchases keyed by feepoint id, filled by queryPurchases and read by
     * PreOrderCallback; a second purchase for the same feepoint id replaces the first.
     */
    public static HashMap<Integer, Purchase> purchaseMap = new HashMap<>();

    /**
     * Returns the raw HashMap type, so callers must cast each value back to Purchase.
     */
    public static HashMap getPurchaseMap() {
        return purchaseMap;
    }


    /**
     * Counts failed consume attempts for the current purchase; consumePurchase gives up once it
     * exceeds 2, so at most three consumeAsync calls are made in a row.
     */
    public static int consumeRetryCount = 0;

    public static int incrementConsumeRetryCount() {
        return consumeRetryCount++;
    }

    /**
     * Entry point for consuming a purchase; it calls consumePurchase straight away with no delay,
     * so each failed consume is retried immediately.
     */
    public static void retryConsume(Activity activity, Purchase purchase, String receipt,
                                    String cpOrderID, String orderId, int zfMn
            , String currency, String goodId) {
        consumePurchase(activity, purchase, receipt, cpOrderID, orderId, zfMn, currency, goodId);
    }

    public static int setConsumeRetryCount(int count) {
        consumeRetryCount = count;
        return count;
    }

    /**
     * Reads the order fields from the JSON string and asks the server for the state of zfId.
     * optInt gives 0 and optString gives an empty string for a missing key, so an absent field is
     * passed on as 0 or empty.
     */
    public static void doRecharge(Context context, String data) {
        try {
            JSONObject rechargeStruct = new JSONObject(data);

            int zfMn = rechargeStruct.optInt("zfMn");
            String amountType = rechargeStruct.optString("amountType");
            String gameZfId = rechargeStruct.optString("gameZfId");
            String zfId = rechargeStruct.optString("zfId");
            String channelZfId = rechargeStruct.optString("channelZfId");
            String buyProductId = rechargeStruct.optString("buyProductId");
            String channelName = rechargeStruct.optString("method");

            String attach = rechargeStruct.optString("coupon");

            // Only a reply with code 200 is acted on; any other code, or an onFailure, ends
            // polling without further calls.
            ApiClient.getInstance()
                    .requestPayResult(context, zfId, new GsonCallback<ResultBean<Integer>>() {
                        @Override
                        public void onFinish(ResultBean<Integer> response) {
                            if (response.getCode() == 200) {
                                int zfState = response.getData();
                                // State 2 means verified: the counter is reset and the recharge is
                                // reported with zfId as both order ids. Any other state schedules
                                // another poll 15 seconds later with the same JSON.
                                if (2 == zfState) {
                                    //校验结果
                                    setRetryCount(0);
                                    CommonUtils.recharge(context, zfMn, amountType, gameZfId, zfId,
                                            zfId, buyProductId, channelName, attach);
                                } else {
                                    scheduleRetryRecharge(context, data);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ResultBean<Integer> response) {
                        }
                    });

        } catch (JSONException e) {
            // Malformed JSON is only printed; no request is sent and no retry is scheduled.
            e.printStackTrace();
        }
    }
    //调用聚合服务端，获取订单状态, 每次15s

    public static void scheduleRetryRecharge(Context context, String data) {

        // An empty payload is not rescheduled, since new JSONObject would throw on it.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int retryCount = getRetryCount();
                // Checked when the runnable fires, not when it is posted. Trace: counts 0 through
                // 9 each add one and poll again, so there are at most 10 re-polls, about 150
                // seconds in all; at 10 the counter is reset to 0 and polling ends.
                if (retryCount >= 10) {
                    setRetryCount(0);
                    return;
                }
                incrementRetryCount();
                retryRecharge(context, data);
            }
        }, 15000);
    }

    public static void retryRecharge(Context activity, String data) {
        doRecharge(activity, data);
    }


    /**
     * fillParamOrder runs first so that ConstantUtils.payParams holds this order before any
     * channel starts. The pay-init reply then picks the route: a web page when the payment-terms
     * switch is on, otherwise the channel found under the returned pay type.
     */
    public static void startGooglePay(Activity activity, PayParams.PreOrderParamBean aggOrderParams, PayManager.PayCallBackListener listener) {
        fillParamOrder(aggOrderParams);
        ApiClient.getInstance().requestPayInit(activity, aggOrderParams,
                new GsonCallback<ResultBean<PayInitBean>>() {
                    @Override
                    public void onFinish(ResultBean<PayInitBean> response) {

                        // A null reply and a reply with no data both end the flow through the
                        // listener; only the null case uses the SDK's own failure code.
                        if (response == null) {
                            listener.onPayListener(PayManager.GOOGLEFAILEDCODE, "get Pay Init Params Failed");
                            return;
                        }

                        PayInitBean payInitBean = response.getData();
                        if (payInitBean == null) {
                            listener.onPayListener(response.getCode(), response.getMsg());
                            return;
                        }
                        boolean isPaymentTermsSwitch = payInitBean.isPaymentTermsSwitch();
                        // Web route: the domain URL is required, and when it is empty the listener
                        // gets the server's code and message and no page opens. Otherwise it
                        // becomes ApiUrls.domainUrl before h5Url is opened.
                        if (isPaymentTermsSwitch) {
                            String h5Url = payInitBean.getH5Url();
                            if (TextUtils.isEmpty(payInitBean.getDomainUrl())) {
                                listener.onPayListener(response.getCode(), response.getMsg());
                                return;
                            }
                            ApiUrls.domainUrl = response.getData().getDomainUrl();
                            PayManager.getInstance().turnToPay(h5Url, activity);
                        } else {
                            // initPayChannels runs only while the channel map is empty.
                            if (PayChannel.getChannelMap().size() == 0) {
                                initPayChannels(activity);
                            }
                            // The pay type is stored in Global.CURRENTPAYTYPE before the lookup,
                            // so it is set even when no channel matches.
                            Global.CURRENTPAYTYPE = payInitBean.getPayType();
                            PayChannel payChannel = PayChannel.getChannelMap().get(payInitBean.getPayType());
                            if (payChannel == null) {
                                listener.onPayListener(PayManager.GOOGLEFAILEDCODE, "unknown pay type ,consult Server Developer to Config");
                                return;
                            }
                            payChannel.requestPreOrder(activity,
                                    aggOrderParams,
                                    listener);
                        }
                    }

                    @Override
                    public void onFailure(ResultBean<PayInitBean> response) {
                        if (response == null) {
                            listener.onPayListener(PayManager.GOOGLEFAILEDCODE, "get Pay Init Params Failed");
                            return;
                        }
                        int code = response.getCode();
                        // Error 3002 also shows its message as a toast; every failure code is
                        // passed on to the listener.
                        if (ErrorCode.API_SERVER_ERROR3002 == code) {
                            ToastUtils.show(activity, response.getMsg());
                            listener.onPayListener(code, response.getMsg());
                        } else {
                            listener.onPayListener(response.getCode(), response.getMsg());
                        }
                    }
                });
    }

    /**
     * Looks up the feepoint for a store product id; same result as findFeepointByPayAppId.
     */
    public static Feepoint findFeepoint(String sku) {
        return findFeepointByPayAppId(sku);
    }

    public static String buildReport(String clientStatus, String receipt,
                                     String orderId) {
        return buildReportCache(clientStatus, receipt, orderId);
    }

    /**
     * A null activity skips all setup. Every channel gets init(activity), but prepare() runs
     * before that only for channels whose isAvailable() returns true.
     */
    public static void initPayChannels(Activity activity) {
        if (activity == null) {
            return;
        }

        HashMap<Integer, PayChannel> channelMap = new HashMap<>();

        channelMap.put(GooglePayChannel.CHANNEL_ID, new GooglePayChannel());
        channelMap.put(HuaweiPayChannel.CHANNEL_ID, new HuaweiPayChannel());
        channelMap.put(OneStorePayChannel.CHANNEL_TYPE, new OneStorePayChannel());


        for (PayChannel channel : channelMap.values()) {
            if (channel.isAvailable()) {
                channel.prepare();
            }
            channel.init(activity);
        }
    }

    /**
     * Linear scan of Global.GOOGLE_FEEPOINT_LIST comparing payAppId to the sku while ignoring
     * case, e.g. "Gem_100" matches "gem_100". The first match wins; null means an empty list or no
     * match.
     */
    public static Feepoint findFeepointByPayAppId(String sku) {
        List<Feepoint> feepointList = Global.GOOGLE_FEEPOINT_LIST;
        if (feepointList == null || feepointList.size() == 0) {
            return null;
        }
        for (Feepoint feepoint : Global.GOOGLE_FEEPOINT_LIST) {
            if (feepoint.getPayAppId().equalsIgnoreCase(sku)) {
                return feepoint;
            }
        }
        return null;
    }


    /**
     * Builds the JSON report for an order. The feepoint id is read from MMKV with the order id as
     * key; decodeInt returns 0 for a missing key, and 0 becomes null, so Gson leaves feepointId
     * out of the JSON. An empty receipt still yields an empty googleReceipt object.
     */
    public static String buildReportCache(String clientStatus, String receipt,
                                          String orderId) {
        OrderReportParams data = new OrderReportParams();
        data.setOrderId(orderId);
        data.setClientStatus(clientStatus);
        MMKV mmkv = MMKV.defaultMMKV();
        int i = mmkv.decodeInt(orderId);
        data.setFeepointId(i == 0 ? null : i);
        GoogleReceipt googleReceipt = new GoogleReceipt();
        if (!TextUtils.isEmpty(receipt)) {
            googleReceipt.setReceipt(receipt);
        }
        data.setGoogleReceipt(googleReceipt);
        String dataStr = new Gson().toJson(data);
        LogUtils.e("createReportCache  Report Data  ==== " + dataStr);
        return dataStr;
    }


    /**
     * Copies the order fields into a new ParamOrderBean and publishes it through the static
     * ConstantUtils.payParams, replacing any earlier order.
     */
    public static void fillParamOrder(PayParams.PreOrderParamBean orderParams) {
        ParamOrderBean payParams = new ParamOrderBean();
        payParams.setAmountType(orderParams.getAmountType());
        payParams.setClientStatus(orderParams.getClientStatus());
        payParams.setClientType(orderParams.getClientType());
        payParams.setCpExtendParam(orderParams.getCpExtendParam());
        payParams.setCpOrderId(orderParams.getCpOrderId());
        payParams.setCurrencyLimit(orderParams.isCurrencyLimit());
        payParams.setGoodDesc(orderParams.getGoodDesc());
        payParams.setGoodId(orderParams.getGoodId());
        payParams.setGoodName(orderParams.getGoodName());
        payParams.setMoney(orderParams.getMoney());
        payParams.setNetwork(orderParams.getNetwork());
        payParams.setPhoneModel(orderParams.getPhoneModel());
        payParams.setRoleId(orderParams.getRoleId());
        payParams.setRoleLevel(orderParams.getRoleLevel());
        payParams.setRoleName(orderParams.getRoleName());
        payParams.setRolePower(orderParams.getRolePower());
        payParams.setRoleVip(orderParams.getRoleVip());
        payParams.setServerId(orderParams.getServerId());
        payParams.setServerName(orderParams.getServerName());
        payParams.setUserId(orderParams.getUserId());

        ConstantUtils.payParams = payParams;
    }

    /**
     * The guard runs before each attempt: at counts 0, 1 and 2 a consumeAsync is sent. The call
     * that sees 3 resets the counter and returns, so the purchase stays unconsumed.
     */
    public static void consumePurchase(Activity activity, Purchase purchase, String receipt,
                                       String cpOrderID, String orderId, int zfMn
            , String currency, String goodId) {
        if (consumeRetryCount > 2) {
            setConsumeRetryCount(0);
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse( BillingResult result, String outToken) {
                        LogUtils.i("consumeAsync Data  ==== " + result.getResponseCode() + " . " + result.getDebugMessage());

                        // On success the counter resets, the report stored under this receipt is
                        // removed from the report cache, and PayManager gets state 2 with the
                        // localized success text. Any other response code counts as a failure and
                        // is retried at once.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setConsumeRetryCount(0);
                            // 已经验证（服务端） + 消耗(客户端)
                            GoogleBillingManager.getInstance().getReportCache().removeReport(receipt);

                            PayManager.getInstance().payCallbackHandler(activity, 2, GetResUtils.getString(activity, "pay_result_paySuccess"));
                        } else {
                            incrementConsumeRetryCount();
                            retryConsume(activity, purchase, receipt, cpOrderID, orderId, zfMn
                                    , currency, goodId);
                        }
                    }
                });
    }

    /**
     * Channels are set up when the map is empty. The entry under GooglePayChannel.CHANNEL_ID is
     * cast to GooglePayChannel, so that key must hold a Google channel.
     */
    public static void queryFeeInfo(Activity activity, List<Integer> feePointIds, IFeeInfoCallBack iFeeInfoCallBack) {
        if (PayChannel.getChannelMap().isEmpty()) {
            initPayChannels(activity);
        }
        GooglePayChannel payChannel = (GooglePayChannel) PayChannel.getChannelMap().get(GooglePayChannel.CHANNEL_ID);
        payChannel.queryFeeInfo(activity, feePointIds, iFeeInfoCallBack);
    }

    /**
     * A fresh GooglePayChannel is built only to check availability; when it is unavailable the
     * callback is never called. Otherwise the billing manager is initialized and the query runs
     * once the client is ready.
     */
    public static void queryPurchases(Activity activity, PurchaseCallback callback) {
        GooglePayChannel payChannel = new GooglePayChannel();
        if (!payChannel.isAvailable()) {
            return;
        } else {
            final GoogleBillingManager clientManager = GoogleBillingManager.getInstance();
            clientManager.init( activity);
            final BillingClient billingClient = clientManager.getBillingClient();
            clientManager.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    QueryPurchasesParams params =
                            QueryPurchasesParams.newBuilder().setProductType(
                                    BillingClient.ProductType.INAPP).build();

                    // query inapp purchases
                    billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // A non-OK result is logged and the callback is not called.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                LogUtils.i("Got a purchase   onQueryPurchasesResponse : " + billingResult.getResponseCode());

                                return;
                            } else {
                                // With no purchases the callback gets null rather than an empty
                                // list, and here callback is used without a null check.
                                if (list.isEmpty()) {
                                    callback.onPurchases(null);
                                    return;
                                }
                                List<Integer> payAppIdList = null;
                                for (Purchase purchase : list) {
                                    // Only the first product of each purchase is used as the sku.
                                    String sku = purchase.getProducts().get(0);
                                    Feepoint feepoint = findFeepoint(sku);
                                    if (feepoint != null) {
                                        getPurchaseMap().put(feepoint.getFeepointId(), purchase);
                                    }

                                    // The list is created at the first purchase whether or not it
                                    // matches, so the callback gets an empty list when no purchase
                                    // matches a feepoint. Example: one purchase for feepoint 5 and
                                    // one with an unknown sku give [5], and purchaseMap holds key
                                    // 5.
                                    if (payAppIdList == null) {
                                        payAppIdList = new ArrayList<>();
                                    }
                                    if (feepoint != null) {
                                        payAppIdList.add(feepoint.getFeepointId());
                                    }
                                }
                                if (payAppIdList != null && callback != null) {
                                    callback.onPurchases(payAppIdList);
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Creates a center order first, then passes its order id into preOrder as the cp order id; the
     * charge pre-order is only sent after a center order returns data.
     */
    public static void centerPreOrder(Activity activity, PayParams.CenterPreOrderParamBean orderParams, PayManager.PayCallBackListener listener) {

        ApiClient.getInstance().postWithAuthHeaderNoLoading(
                activity,
                Global.USER_TOKEN,
                "",
                "/pay/order/pre?",

                new Gson().toJson(orderParams), new GsonCallback<ResultBean<CenterOrder>>() {
                    @Override
                    public void onFinish(ResultBean<CenterOrder> response) {
                        // With no data the listener gets the server's code and message, and
                        // preOrder is not called.
                        if (response.getData() == null) {
                            listener.onPayListener(response.getCode(), response.getMsg());
                            return;
                        }
                        String orderId = response.getData().getOrderId();

                        PayParams.PreOrderParamBean param = new PayParams.PreOrderParamBean();
                        param.setCpOrderId(orderId);
                        param.setRoleId(orderParams.getRoleId());
                        param.setRoleName(orderParams.getRoleName());
                        param.setServerId(orderParams.getServerId());
                        param.setServerName(orderParams.getServerName());
                        // feepointId is turned into a string here, and PreOrderCallback later
                        // parses it back with Integer.valueOf to find the stored purchase, e.g. 12
                        // becomes "12" and then 12 again.
                        param.setFeePointId(String.valueOf(orderParams.getFeepointId()));
                        param.setGoodName(orderParams.getPropName());
                        param.setCpExtendParam(orderParams.getCpExtendParam());
                        param.setGoodId(orderParams.getPropId());
                        param.setUserId(Global.USER_ID);
                        param.setCurrency(orderParams.getCurrency());
                        param.setRegion(orderParams.getRegion());
                        // The notify URL is a fixed value, not taken from orderParams.
                        param.setCpNotifyUrl("https://pay-notify.example/pay/notify/sdk");
                        preOrder(activity, param, listener);
                    }

                    @Override
                    public void onFailure(ResultBean<CenterOrder> response) {
                        if (response == null) {
                            // A null failure reply reaches the listener as the SDK failure code
                            // with no message.
                            listener.onPayListener(PayManager.GOOGLEFAILEDCODE, null);
                            return;
                        }
                        listener.onPayListener(response.getCode(), response.getMsg());
                    }
                });
    }

    /**
     * Posts the order to the charge pre-order endpoint; the reply goes to PreOrderCallback, which
     * reports and then consumes the matching stored purchase.
     */
    public static void preOrder(Activity activity, PayParams.PreOrderParamBean orderParams, PayManager.PayCallBackListener listener) {

        ApiClient.getInstance().postAuthorizedNoLoading(
                activity,
                "/charge/pay/preOrder?",
                new Gson().toJson(orderParams),
                true,
                new PreOrderCallback(orderParams, activity, listener));
    }
}
