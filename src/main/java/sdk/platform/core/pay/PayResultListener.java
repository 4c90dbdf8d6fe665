/*
 * Receives the server's answer to a sent purchase report and, once the report is confirmed,
 * credits the recharge and starts consuming the Google purchase.
 */
package sdk.platform.core.pay;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.logic.pay.PreOrderResponse;

import sdk.pay.channel.google.billing.GoogleBillingManager;

public class PayResultListener implements GoogleBillingManager.ResultCallback {

    /**
     * These fields carry the context needed when the report returns: the activity and order params
     * from the callback, the amount and currency from the pre-order reply, and the purchase to
     * consume.
     */
    public final PreOrderCallback preOrderCallback;
    public final ResultBean response;
    public final String orderId;
    public final Purchase purchase;

    public PayResultListener(PreOrderCallback preOrderCallback, ResultBean response, String orderId,
                             Purchase purchase) {
        this.preOrderCallback = preOrderCallback;
        this.response = response;
        this.orderId = orderId;
        this.purchase = purchase;
    }

    @Override
    public void onResult(int zfState, String receipt) {
        // Nothing happens unless the receipt is non-empty and the state equals REPORT_STATUS_DONE.
        // The recharge is reported first, with orderId as both order ids and GOOGLE as the
        // channel; the consume then starts through retryConsume with its three-attempt limit.
        if (!TextUtils.isEmpty(receipt)) {
            if (GoogleBillingManager.REPORT_STATUS_DONE == zfState) {

                // 校验成功 ，重试消耗，至少消耗1次
                CommonUtils.recharge(preOrderCallback.activity, ((PreOrderResponse) response.getData()).getZfMn(), ((PreOrderResponse) response.getData()).getCurrency(),
                        preOrderCallback.paramBean.getCpOrderId(), orderId, orderId, preOrderCallback.paramBean.getGoodId(), "GOOGLE",null);
                GooglePayHelper.retryConsume(
                        preOrderCallback.activity, purchase, receipt, preOrderCallback.paramBean.getCpOrderId(), orderId,
                        ((PreOrderResponse) response.getData()).getZfMn(),
                        ((PreOrderResponse) response.getData()).getCurrency(),
                        preOrderCallback.paramBean.getGoodId()
                );
            }
        }
    }
}
