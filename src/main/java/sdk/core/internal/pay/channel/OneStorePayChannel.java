/*
 * Connects the payment manager to a OneStore in-app payment plugin. The plugin is reached through
 * ICmgeThirdPay and registered under channel type 13. It is offered only when
 * com.gaa.sdk.iap.PurchaseClient can be loaded. init must run before requestPreOrder, because it
 * creates the plugin object that requestPreOrder pays through. requestPreOrder asks the server for
 * an order, records the fee point id in a field and in MMKV keyed by order id, fills
 * ConstantUtils.payParams, then starts the payment. The plugin answers through payCallBack: status
 * results go to PayManager, and purchase data is reported through ReportCache before being
 * consumed.
 */
package sdk.core.internal.pay.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.CallToolForInapp;
import com.torrevan.baselib.reflex.ICmgeThirdPay;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.onestore.OneStoreReceipt;
import com.tencent.mmkv.MMKV;

import app.pay.constants.StatusCodes;
import app.api.ApiClient;
import sdk.pay.channel.google.billing.GoogleBillingManager;
import sdk.pay.channel.google.billing.ReportCache;
import sdk.platform.core.pay.billing.PayChannel;

import java.util.HashMap;

public class OneStorePayChannel extends PayChannel {

    /**
     * Used both as the key in the channel map and as the channel argument passed to
     * CallToolForInapp.init.
     */
    public static final int CHANNEL_TYPE = 13;
    public ICmgeThirdPay thirdPay;
    public Activity activity;
    public ReportCache reportManager;
    /**
     * Holds only the fee point id of the latest pre-order, or 0 before any. notifyPayResult reads
     * it when building the report.
     */
    public int feePointId = 0;

    @Override
    public boolean isAvailable() {
        try {
            // Class.forName returns a class or throws, so when the plugin class is missing the
            // catch falls through to false.
            Class<?> classInstance = Class.forName("com.gaa.sdk.iap.PurchaseClient");
            if (null != classInstance) {
                return true;
            }

        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    @Override
    public void register() {
        // Putting under the same key again replaces any earlier instance for type 13.
        getChannelMap().put(CHANNEL_TYPE, this);
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        thirdPay = CallToolForInapp.init(CallToolForInapp.THIRD_INAPP_TYPE.ONESTOREPAY, activity, String.valueOf(Global.USER_ID), CHANNEL_TYPE);
        // When the plugin cannot be created, init returns here, so reportManager stays null and no
        // callback is attached.
        if (null == thirdPay) {
            return;
        }
        reportManager = new ReportCache();
        // 设置回掉接口
        thirdPay.setCallBack(payCallBack);
    }


    /**
     * 配置支付回调接口
     */
    public ICmgeThirdPay.ICmgeThirdPayCallBack payCallBack = new ICmgeThirdPay.ICmgeThirdPayCallBack() {
        @Override
        public void callbackFromPlugin(HashMap<String, Object> map) {
            // The unboxing cast requires an Integer under "statusCode". FAILURE is reported as
            // 1006, SUCCESS as 2, and every other status, including CANCELLED, as 1 (unpaid).
            int statusCode = (int) map.get("statusCode");
            String desc = (String) map.get("desc");
            String orderId = (String) map.get("orderId");
            String product_Name = (String) map.get("product_Name");
            if (StatusCodes.FAILURE == statusCode) {
                PayManager.getInstance().payCallbackHandler(activity, 1006, desc);
                return;
            }
            if (StatusCodes.SUCCESS != statusCode) {
                PayManager.getInstance().payCallbackHandler(activity, 1, desc);
                return;
            }
            // Success is passed to PayManager first; recharge statistics follow only when
            // payParams is set, with the plugin order id passed as both order arguments.
            PayManager.getInstance().payCallbackHandler(activity, 2, desc);
            if (ConstantUtils.payParams != null) {
                CommonUtils.recharge(activity, ConstantUtils.payParams.getMoney(), ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getCpOrderId(), orderId, orderId, ConstantUtils.payParams.getGoodId(), String.valueOf(ApiSDKManager.getInstance().getLastLoginType(activity)), null);
            }
        }

        @Override
        public void notifyPayResult(boolean success, int result_code, String purchaseToken, HashMap<String, Object> map) {
            String currency = (String) map.get("currency");
            String feePointId = (String) map.get("feePointId");
            String orderId = (String) map.get("orderId");
            String product_Name = (String) map.get("product_Name");
            String originalJson = (String) map.get("OriginalJson");
            String orderState = (String) map.get("orderState");
            // The report uses orderState, OriginalJson, orderId and currency from the plugin map,
            // together with the fee point id stored by the most recent requestPreOrder.
            String report = buildReportJson(orderState, originalJson, orderId, getFeePointId(), currency);
            // The report is handed to the cache with saveReport before sendReport starts sending
            // it.
            getReportManager().saveReport(report);
            // 消耗
            getReportManager().sendReport(getActivity(), new GoogleBillingManager.ResultCallback() {
                @Override
                public void onResult(int resultCode, String desc) {
                    // Only REPORT_STATUS_DONE leads to consumption and to removing the MMKV entry
                    // written in requestPreOrder. Any other code just logs, so that entry stays.
                    if (GoogleBillingManager.REPORT_STATUS_DONE == resultCode) {   // 消耗成功
                        thirdPay.channelConsume(map);
                        String orderId = (String) map.get("orderId");
                        // 消耗成功之后 删除本地缓存的数据
                        MMKV.defaultMMKV().remove(orderId);
                    } else {
                        Log.i("onestore", " consume failed");
                    }
                }
            });
        }
    };

    @Override
    public void requestPreOrder(Activity activity, PayParams.PreOrderParamBean preOrderParams, final PayManager.PayCallBackListener listener) {
        // Sends preOrderParams serialized as JSON; both callbacks answer through the listener.
        ApiClient.getInstance().postAuthorizedNoLoading(activity, "/charge/pay/preOrder?", new Gson().toJson(preOrderParams), true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponse> response) {
                // A null response is reported as 1006 with no message; otherwise the server's code
                // and message are forwarded.
                if (null == response) {
                    listener.onPayListener(1006, null);
                    return;
                }
                listener.onPayListener(response.getCode(), response.getMsg());
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponse> response) {
                if (null == response) {
                    listener.onPayListener(1006, null);
                    return;
                }
                PreOrderResponse preOrderResponseBean = response.getData();
                // Without order data, or below without OneStore pay info, the server's code and
                // message are forwarded and no payment starts.
                if (null == preOrderResponseBean) {
                    listener.onPayListener(response.getCode(), response.getMsg());
                    return;
                }
                // 订单号
                String orderId = preOrderResponseBean.getOrderId();
                PreOrderResponse.OneStorePayInfo oneStorePayInfo = preOrderResponseBean.getOneStorePayInfo();
                if (null == oneStorePayInfo) {
                    listener.onPayListener(response.getCode(), response.getMsg());
                    return;
                }
                String payAppId = oneStorePayInfo.getPayAppId();
                // The fee point id must be a decimal integer string, since parseInt throws
                // otherwise; for example "12" is stored as 12.
                setFeePointId(Integer.parseInt(preOrderParams.getFeePointId()));
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                // The plugin's "feepointId" entry carries the server's payAppId, not the numeric
                // fee point id kept in the field.
                map.put("feepointId", payAppId);
                // 品项名称
                map.put("productName", preOrderParams.getGoodName());
                map.put("quantity", 1);
                // 按订单号缓存计费点
                MMKV.defaultMMKV().encode(orderId, getFeePointId());
                // 填充统计数据
                ConstantUtils.payParams.setAmountType(preOrderResponseBean.getCurrency());
                ConstantUtils.payParams.setMoney(preOrderResponseBean.getZfMn());

                CommonUtils.sdkInitiatedCheckoutV2(activity, String.valueOf(preOrderResponseBean.getZfMn()), preOrderResponseBean.getCurrency(), preOrderParams.getCpOrderId(), orderId, null, preOrderParams.getGoodId());
                // 支付
                thirdPay.pay(activity, map);
            }
        });

    }


    // 生成发给服务端的json字符串
    private String buildReportJson(String orderState, String originalJson, String orderId, int feePointId, String currency) {
        OrderReportParams orderReportParams = new OrderReportParams();
        // The client status is the plugin's orderState string, unchanged.
        orderReportParams.setClientStatus(orderState);
        orderReportParams.setFeepointId(feePointId);
        orderReportParams.setOrderId(orderId);
        OneStoreReceipt oneStoreReceipt = new OneStoreReceipt();
        oneStoreReceipt.setCurrency(currency);
        // A null or empty originalJson leaves the receipt field unset, while the currency is still
        // sent.
        if (!TextUtils.isEmpty(originalJson)) {
            oneStoreReceipt.setReceipt(originalJson);
        }
        orderReportParams.setOneStoreReceipt(oneStoreReceipt);
        String reportJson = new Gson().toJson(orderReportParams);
        // The full report JSON is written to the log.
        LogUtils.e("createReportCache  Report Data  ==== " + reportJson);
        return reportJson;
    }

    private Activity getActivity() {
        return activity;
    }

    private int getFeePointId() {
        return feePointId;
    }

    private void setFeePointId(int feePointId) {
        this.feePointId = feePointId;
    }

    private ReportCache getReportManager() {
        return reportManager;
    }

}
