/*
 * Runs in-app payments. doPay checks that a user token and a listener exist, stores the listener
 * and the order in static fields, and starts Google Play billing through GooglePayHelper.
 * startCenterBilling first asks the server for an order id, turns the center parameters into a
 * PreOrderParamBean and then enters doPay. Raw billing results come back through
 * payCallbackHandler, which maps them to the public result codes and calls the listener that doPay
 * stored last. turnToPay opens a payment URL in WebManagerCenterActivity instead.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.pay.CenterOrder;
import com.torrevan.logic.pay.PayParams;

import sdk.platform.core.pay.GooglePayHelper;
import app.api.ApiClient;

public class PayManager {
    private PayManager() {
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it. JVM class
     * initialisation makes that creation happen once, even with several threads.
     */
    public static class PayInstances {
        public static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return PayInstances.INSTANCE;
    }

    public interface PayCallBackListener {
        void onPayListener(int payCode, String msg);
    }

    /**
     * Shared by all callers. Each accepted doPay overwrites both fields, so a result that
     * payCallbackHandler handles later goes to the listener of the most recent payment.
     */
    public static PayCallBackListener payCallBackListener;
    public static PayParams.PreOrderParamBean preOrderParamBean;

    public void doPay(Activity context, PayParams.PreOrderParamBean params, PayCallBackListener payCallBackListener) {
        // An empty or null USER_TOKEN stops the payment with a toast. The listener is not called
        // in this case, nor when it is null.
        if (TextUtils.isEmpty(Global.USER_TOKEN)) {
            ToastUtils.show(context, GetResUtils.getString(context, "pay_warring_tips"));
            return;
        }
        if (payCallBackListener == null) {
            ToastUtils.show(context, GetResUtils.getString(context, "pay_callback_warring"));
            return;
        }
        // The parameter shadows the static field of the same name, so the class-qualified name is
        // needed to store it.
        PayManager.payCallBackListener = payCallBackListener;
        PayManager.preOrderParamBean = params;
        GooglePayHelper.startGooglePay(context, params, payCallBackListener);
    }

    public static final int PAYNOORDER = 1001;        //"没订单"
    public static final int PAYCHECKING = 1002;        //"支付结果检查中"
    public static final int PAYCANCEL = 1003;        //"取消支付"
    public static final int PAYSUCCESS = 1004;        //"支付成功"
    public static final int PAYBACKSUCCESS = 1005;        //回单成功
    public static final int TOKENEXPIRED = 206;        //Token过期
    public static final int GOOGLEFAILEDCODE = 1006;        //GOOGLE支付失败

    /**
     * 支付回调处理
     */
    public void payCallbackHandler(Context context, int resultCode, String msg) {
        // Results that arrive with no listener are dropped. Raw codes -1 to 3 map to 1001 to 1005
        // with a localized message, e.g. 2 becomes PAYSUCCESS (1004). TOKENEXPIRED keeps its code.
        // GOOGLEFAILEDCODE keeps its code with the localized text. Other codes pass on unchanged
        // with msg.
        if (payCallBackListener == null) return;
        // Each case returns, so one listener call is made per result. For the mapped codes msg is
        // ignored, and the text comes from the string resource named in that case.
        switch (resultCode) {
            case -1:
                payCallBackListener.onPayListener(PAYNOORDER, GetResUtils.getString(context, "pay_result_noOrder"));
                return;
            case 0:
                payCallBackListener.onPayListener(PAYCHECKING, GetResUtils.getString(context, "pay_result_payChecking"));
                return;
            case 1:
                payCallBackListener.onPayListener(PAYCANCEL, GetResUtils.getString(context, "pay_result_unPay"));
                return;
            case 2:
                payCallBackListener.onPayListener(PAYSUCCESS, GetResUtils.getString(context, "pay_result_paySuccess"));
                return;
            case 3:
                payCallBackListener.onPayListener(PAYBACKSUCCESS, GetResUtils.getString(context, "pay_result_payBackSuccess"));
                return;
            case TOKENEXPIRED:
                payCallBackListener.onPayListener(TOKENEXPIRED, GetResUtils.getString(context, "pay_result_tokenExpired"));
                return;
            case GOOGLEFAILEDCODE:
                payCallBackListener.onPayListener(GOOGLEFAILEDCODE, GetResUtils.getString(context, "pay_result_failed"));
                return;
        }
        payCallBackListener.onPayListener(resultCode, msg);
    }

    public void startCenterBilling(Activity activity, String header, PayParams.CenterPreOrderParamBean
            centerParams, PayCallBackListener callBackListener) {
        // The pre-order goes to /pay/order/pre with the user token and the given header, with
        // centerParams serialised by Gson as the body.
        ApiClient.getInstance().postWithAuthHeaderNoLoading(activity, Global.USER_TOKEN, header, "/pay/order/pre?", new Gson().toJson(centerParams), new GsonCallback<ResultBean<CenterOrder>>() {
            @Override
            public void onFinish(ResultBean<CenterOrder> bean) {
                // A null bean and a non-200 code both go through onFailure, so every failure
                // reaches callBackListener in one place.
                if (bean == null || bean.getCode() != 200) {
                    onFailure(bean);
                    return;
                }
                // The server's order id becomes cpOrderId and Global.USER_ID becomes the user. The
                // rest is copied from centerParams, with the fee point id turned into a String and
                // the notify URL fixed. doPay then repeats the token and listener checks.
                PayParams.PreOrderParamBean orderParams = new PayParams.PreOrderParamBean();
                orderParams.setCpOrderId(bean.getData().getOrderId());
                orderParams.setRoleId(centerParams.getRoleId());
                orderParams.setRoleName(centerParams.getRoleName());
                orderParams.setServerId(centerParams.getServerId());
                orderParams.setServerName(centerParams.getServerName());
                orderParams.setFeePointId(String.valueOf(centerParams.getFeepointId()));
                orderParams.setGoodName(centerParams.getPropName());
                orderParams.setCpExtendParam(centerParams.getCpExtendParam());
                orderParams.setGoodId(centerParams.getPropId());
                orderParams.setUserId(Global.USER_ID);
                orderParams.setCurrency(centerParams.getCurrency());
                orderParams.setRegion(centerParams.getRegion());
                orderParams.setCpNotifyUrl("https://pay.example/pay/notify/sdk");
                doPay(activity, orderParams, callBackListener);
            }

            @Override
            public void onFailure(ResultBean<CenterOrder> bean) {
                // A null bean is a reply that could not be read: reported as a data error.
                if (bean == null) {
                    callBackListener.onPayListener(ErrorCode.API_DATA_ERROR, GetResUtils.getString(activity, "api_data_error"));
                    return;
                }
                callBackListener.onPayListener(bean.getCode(), bean.getMsg());
            }
        });
    }

    public void turnToPay(String payUrl, Context context) {
        // Uses the same page as the web center, with isPay set to true in the extras.
        Intent managerIntent = new Intent(context, WebManagerCenterActivity.class);
        managerIntent.putExtra("loadUrl", payUrl);
        managerIntent.putExtra("isPay", true);
        context.startActivity(managerIntent);
    }
}
