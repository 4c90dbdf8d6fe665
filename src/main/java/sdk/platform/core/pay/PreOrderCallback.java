/*
 * Handles the reply to a charge pre-order. It finds the Google purchase stored for the order's
 * feepoint and stores a report for it. It then sends that report with a PayResultListener, which
 * credits the recharge and consumes the purchase on success.
 */
package sdk.platform.core.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;

import sdk.pay.channel.google.billing.GoogleBillingManager;

public class PreOrderCallback implements GsonCallback<ResultBean<PreOrderResponse>> {

    public final PayParams.PreOrderParamBean paramBean;
    public final Activity activity;
    public final PayManager.PayCallBackListener listener;

    public PreOrderCallback(PayParams.PreOrderParamBean orderParams, Activity activity,
                            PayManager.PayCallBackListener listener) {
        paramBean = orderParams;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFinish(ResultBean<PreOrderResponse> response) {
        // With no data the listener gets the server's code and message.
        if (response.getData() == null) {
            listener.onPayListener(response.getCode(), response.getMsg());
            return;
        }
        String orderId = response.getData().getOrderId();
        // An empty feepoint id ends the flow without notifying the listener.
        if (TextUtils.isEmpty(paramBean.getFeePointId())) {
            return;
        }
        // Preconditions: feePointId must be a decimal integer, and queryPurchases must already
        // have put a purchase under that id, since its receipt is read on the next lines.
        Purchase purchase = (Purchase) GooglePayHelper.getPurchaseMap().get(Integer.valueOf(paramBean.getFeePointId()));
        String clientStatus = "0"; //给一个默认值
        String receipt = purchase.getOriginalJson();

        String dataStr = GooglePayHelper.buildReport(clientStatus, receipt, orderId);
        // Saved before sendReport, so the report stays stored until a later consume marks it
        // done.
        GoogleBillingManager.getInstance().getReportCache().saveReport(dataStr);
        DebugHelper.getInstance().isDebugOn();
        GoogleBillingManager.getInstance().getReportCache().sendReport(activity, new PayResultListener(this, response, orderId, purchase));
    }

    @Override
    public void onFailure(ResultBean<PreOrderResponse> response) {
        // A null failure reply reaches the listener as the SDK failure code with no message.
        if (response == null) {
            listener.onPayListener(PayManager.GOOGLEFAILEDCODE, null);
            return;
        }
        listener.onPayListener(response.getCode(), response.getMsg());
    }

}
