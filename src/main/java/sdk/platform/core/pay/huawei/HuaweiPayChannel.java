/*
 * Links Huawei in-app purchases to the shared PayChannel framework, handing the real purchase flow
 * to the HuaweiPayManager singleton. A successful pre-order leaves the order id, fee point id,
 * public key and product id in default MMKV storage and the amount in ConstantUtils.payParams,
 * which the manager reads later. init must run before requestPreOrder, because the manager's
 * activity and report cache are set only there.
 */
package sdk.platform.core.pay.huawei;

import android.app.Activity;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.tencent.mmkv.MMKV;

import app.api.ApiClient;
import sdk.platform.core.pay.billing.PayChannel;

/**
 * 华为支付
 *
 */
public class HuaweiPayChannel extends PayChannel {

    /**
     * Key under which register puts this channel in PayChannel's channel map.
     */
    public static final int CHANNEL_ID = 5;


    @Override
    public void init(Activity activity) {
        HuaweiPayManager.getInstance().init(activity);

    }

    @Override
    public boolean isAvailable() {
        // Detects the HMS IAP library by loading its entry class reflectively: true when
        // Class.forName finds it, false when it throws ClassNotFoundException.
        try {
            Class<?> iapClass = Class.forName("com.huawei.hms.iap.Iap");
            if (iapClass != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void register() {
        PayChannel.getChannelMap().put(CHANNEL_ID, this);
    }

    @Override
    public void requestPreOrder(Activity activity, PayParams.PreOrderParamBean paramBean, PayManager.PayCallBackListener listener) {

        // Only an onFinish response with both data and Huawei pay info goes on to checkEnvReady; a
        // transport failure reaches the listener as 1006 with the server message when there is
        // one.
        ApiClient.getInstance().postAuthorizedNoLoading(activity, "/charge/pay/preOrder?", new Gson().toJson(paramBean), true, new GsonCallback<ResultBean<PreOrderResponse>>() {

            @Override
            public void onFailure(ResultBean<PreOrderResponse> response) {
                listener.onPayListener(1006, response == null ? null : response.getMsg());
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponse> response) {
                if (response == null) {
                    listener.onPayListener(1006, null);
                    return;
                }
                // A response with no data, or (below) no Huawei pay info, is passed on with the
                // server's own code and message rather than 1006.
                if (response.getData() == null) {
                    listener.onPayListener(response.getCode(), response.getMsg());
                    return;
                }
                PreOrderResponse data = response.getData();
                String orderId = data.getOrderId();
                PreOrderResponse.HuaweiPayInfo huaweiPayInfo = data.getHuaweiPayInfo();
                if (huaweiPayInfo == null) {
                    listener.onPayListener(response.getCode(), response.getMsg());
                    return;
                }
                huaweiPayInfo.getFeePointId();
                String publicKey = huaweiPayInfo.getPublicKey();
                MMKV mmkv = MMKV.defaultMMKV();

                // The fee point id is stored under the order id itself so buildReportJson can look
                // it up from the payload; HUAWEI_BILLING_CURRENT_PAYLOAD is one current-order slot
                // that each new pre-order overwrites.
                mmkv.encode(orderId, paramBean.getFeePointId());
                mmkv.encode("HUAWEI_BILLING_KEY", publicKey);
                mmkv.encode("HUAWEI_BILLING_CURRENT_PAYLOAD", orderId);
                String payAppId = huaweiPayInfo.getPayAppId();
                mmkv.encode("HUAWEI_BILLING_CURRENT_SKU", payAppId);
                // Currency and amount go into the shared payParams, which startRecharge reads once
                // the purchase is confirmed.
                ConstantUtils.payParams.setAmountType(data.getCurrency());
                ConstantUtils.payParams.setMoney(data.getZfMn());

                CommonUtils.sdkInitiatedCheckoutV2(activity, String.valueOf(data.getZfMn()), data.getCurrency(), paramBean.getCpOrderId(), orderId, null, paramBean.getGoodId());
                //检查环境是否支持内购以及拉起内购页面
                HuaweiPayManager.getInstance().checkEnvReady(activity, orderId, payAppId);
            }
        });
    }
}
