/*
 * Runs the Huawei IAP purchase after a pre-order: checkEnvReady tests the environment,
 * createPurchaseIntent opens the payment page under PURCHASE_REQUEST_CODE, and the host must
 * forward the activity result to onActivityResult. A paid result becomes a JSON report from
 * buildReportJson, saved in the ReportCache and sent by consumeAndReport. Only a server-confirmed
 * report leads to consuming the purchase, recharging and a success callback. Failed results are
 * reported too, and some codes re-read owned purchases through restorePurchases. The activity,
 * payload, price and currency fields are shared mutable state across these asynchronous callbacks,
 * and init must be called first.
 */
package sdk.platform.core.pay.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.hwiap.HuaweiReceipt;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.tencent.mmkv.MMKV;

import sdk.pay.channel.google.billing.GoogleBillingManager;
import sdk.pay.channel.google.billing.ReportCache;

import org.json.JSONException;

/**
 * @description:华为支付管理
 */
public class HuaweiPayManager
{

    public static final String TAG = "HMSCoreIAP";

    /**
     * Set by init and used for IAP clients and callbacks, except in checkEnvReady and
     * handleIapError, which use their own activity argument.
     */
    public Activity activity;

    /**
     * Order id last read from HUAWEI_BILLING_CURRENT_PAYLOAD; consumeAndReport's callback passes
     * it to startRecharge as it stands when that callback fires.
     */
    public String payload;

    /**
     * Created in init; reports are saved here before upload and removed once their upload callback
     * handles them.
     */
    public ReportCache consumer;

    /**
     * Request codes that onActivityResult uses to tell the error-resolution page (1060) from the
     * purchase page (1061); they must differ from any other request codes the host activity
     * handles.
     */
    public static final int RESOLVE_REQUEST_CODE = 1060;

    public static final int PURCHASE_REQUEST_CODE = 1061;

    /**
     * Last price read from purchase data, overwritten by onActivityResult and by each
     * buildReportJson call that parses purchase data.
     */
    public int price;

    public String currency;

    /**
     * Holder idiom: the instance is created when this nested class is first used, which is on the
     * first getInstance call.
     */
    public static class SingletonHolder
    {
        public static HuaweiPayManager INSTANCE = new HuaweiPayManager();
    }

    public static HuaweiPayManager getInstance()
    {

        return HuaweiPayManager.SingletonHolder.INSTANCE;
    }

    public void init(Activity activity)
    {
        this.activity = activity;
        consumer = new ReportCache();
    }

    /**
     * Must be called from the host activity's onActivityResult; request codes other than the two
     * below are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RESOLVE_REQUEST_CODE)
        {
            if (data != null)
            {
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                String carrierId = IapClientHelper.parseCarrierIdFromIntent(data);
            }
        } else if (requestCode == PURCHASE_REQUEST_CODE)
        {
            if (data == null)
            {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo;
            purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            String errMsg = purchaseResultInfo.getErrMsg();
            switch (purchaseResultInfo.getReturnCode())
            {
                // Return code 0 is a completed payment: the signed purchase data is saved as a
                // status "0" report first, then consumeAndReport asks the cache to send it and
                // removes it only after server confirmation.
                case 0:
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String signature = purchaseResultInfo.getInAppDataSignature();
                    InAppPurchaseData inAppPurchaseDataBean = null;
                    try
                    {
                        inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                    // Kept in a field because consumeAndReport's callback reads price later for
                    // startRecharge.
                    price = Integer.parseInt(String.valueOf(inAppPurchaseDataBean.getPrice()));
                    currency = inAppPurchaseDataBean.getCurrency();
                    payload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                    String reportJson = buildReportJson("0", inAppPurchaseData, payload);
                    consumer.saveReport(reportJson);
                    consumeAndReport(purchaseToken);
                    break;
                // Codes -1 and 60051 do not end the flow with an error callback here;
                // restorePurchases queries owned purchases and reports each as paid.
                case -1:
                    restorePurchases();
                    break;
                case 60051:
                    restorePurchases();
                    break;
                // 60000 and every other unlisted code reach PayManager as 60000 with the SDK's
                // error message.
                case 60000:
                    PayManager.getInstance().payCallbackHandler(activity, 60000, purchaseResultInfo.getErrMsg());
                    break;
                default:
                    PayManager.getInstance().payCallbackHandler(activity, 60000, purchaseResultInfo.getErrMsg());
                    break;
            }
            // Each non-zero code, including -1 and 60051 after their restore starts, also sends a
            // report whose status is that code and whose receipt data is null; for example, a
            // result of 60000 yields status "60000".
            if (purchaseResultInfo.getReturnCode() != 0)
            {
                payload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                String reportJson = buildReportJson(String.valueOf(purchaseResultInfo.getReturnCode()), null, payload);
                consumer.saveReport(reportJson);
                consumer.sendReport(activity, new GoogleBillingManager.ResultCallback()
                {
                    @Override
                    public void onResult(int code, String report)
                    {
                        LogUtils.w("normalConsume() error code report:  " + code);
                        // Runs for any upload result, including an empty report.
                        consumer.removeReport(report);
                    }
                });
            }
        }
    }

    /**
     * Each owned purchase gets its own report and consumeAndReport call, and all of them read the
     * same current order id from MMKV, that is, the latest pre-order.
     */
    private void restorePurchases()
    {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 0, the same as in createPurchaseIntent.
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>()
        {
            @Override
            public void onSuccess(OwnedPurchasesResult result)
            {
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null)
                {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++)
                    {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try
                        {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        String token = inAppPurchaseDataBean.getPurchaseToken();
                        String currentPayload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                        String reportJson = buildReportJson("0", inAppPurchaseData, currentPayload);
                        consumer.saveReport(reportJson);
                        consumeAndReport(token);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                // The HMS status code reaches PayManager when the exception carries one; any other
                // exception is passed with its hash code as the code.
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    PayManager.getInstance().payCallbackHandler(activity, returnCode, apiException.getMessage());
                } else
                {
                    PayManager.getInstance().payCallbackHandler(activity, e.hashCode(), e.getMessage());
                }
            }
        });


    }

    /**
     * Failure and success listeners are attached to the same environment-check task; only success
     * moves on to createPurchaseIntent, which uses the activity field set in init rather than this
     * argument.
     */
    public void checkEnvReady(Activity activity, String orderId, String huaweiProductId)
    {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                handleIapError(e, activity);
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>()
        {
            @Override
            public void onSuccess(IsEnvReadyResult result)
            {
                createPurchaseIntent(orderId, huaweiProductId);
            }
        });
    }


    /**
     * 错误处理
     */
    private void handleIapError(Exception e, Activity activity)
    {
        // Only two status codes lead anywhere: 60050 with a resolution opens the resolution page
        // under RESOLVE_REQUEST_CODE, and 60054 is passed to PayManager; other codes and non-IAP
        // exceptions end without a callback.
        if (e instanceof IapApiException)
        {
            IapApiException apiException = (IapApiException) e;
            Status status = apiException.getStatus();
            if (status.getStatusCode() == 60050)
            {
                // 有解决方案时拉起处理界面
                if (status.hasResolution())
                {
                    try
                    {
                        status.startResolutionForResult(activity, RESOLVE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException exp)
                    {
                        exp.printStackTrace();
                    }
                }
            } else if (status.getStatusCode() == 60054)
            {
                PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
            }
        }
    }


    /**
     * 创建内购
     */
    private void createPurchaseIntent(String orderId, String huaweiProductId)
    {
        // The order id travels as developer payload, tying the Huawei purchase to the server
        // order; the payment page opens only when the returned status carries a resolution,
        // otherwise its status code goes to PayManager.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(huaweiProductId);
        req.setPriceType(0);
        req.setDeveloperPayload(orderId);

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>()
        {
            @Override
            public void onSuccess(PurchaseIntentResult result)
            {
                Status status = result.getStatus();
                if (status.hasResolution())
                {
                    try
                    {
                        status.startResolutionForResult(HuaweiPayManager.this.activity, PURCHASE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException exp)
                    {
                        PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
                    }
                } else
                {
                    PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    PayManager.getInstance().payCallbackHandler(activity, returnCode, status.getErrorString());
                } else
                {
                    PayManager.getInstance().payCallbackHandler(activity, e.hashCode(), e.getMessage());
                }
            }
        });
    }


    /**
     * Consuming the token lets the same consumable product be bought again; this runs only after
     * the server confirmed the report, and a failure here is only logged.
     */
    private void consumePurchase(String purchaseToken)
    {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>()
        {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult)
            {
                LogUtils.e(" customConsumeForText, consumeOwnedPurchaseResult" + consumeOwnedPurchaseResult.getConsumePurchaseData() + " ,success");
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogUtils.e(" customConsumeForText, error" + e.getMessage());
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    private void consumeAndReport(String purchaseToken)
    {
        // purchaseToken is captured per call, while payload and price are read from the fields
        // when the callback fires, so a later purchase or restore can change them first.
        consumer.sendReport(activity, new GoogleBillingManager.ResultCallback()
        {
            @Override
            public void onResult(int code, String report)
            {
                // Only a report the server confirmed (state 2) is removed, consumed, recharged and
                // reported as success (code 2).
                if (!TextUtils.isEmpty(report) && GoogleBillingManager.REPORT_STATUS_DONE == code)
                {
                    consumer.removeReport(report);
                    consumePurchase(purchaseToken);
                    startRecharge(payload, price);
                    PayManager.getInstance().payCallbackHandler(activity, 2, GetResUtils.getString(activity, "pay_result_paySuccess"));
                }

            }
        });
    }

    /**
     * Money, amount type, CP order id and goods id come from ConstantUtils.payParams filled during
     * pre-order; the Huawei order id fills both order-id arguments, and nothing is recharged when
     * payParams is null.
     */
    public void startRecharge(String orderId, int price)
    {
        if (ConstantUtils.payParams != null)
        {
            CommonUtils.recharge(activity,
                    ConstantUtils.payParams.getMoney(),
                    ConstantUtils.payParams.getAmountType(),
                    ConstantUtils.payParams.getCpOrderId(),
                    orderId,
                    orderId,
                    ConstantUtils.payParams.getGoodId(),
                    "HUAWEI",
                    null);
        }

    }

    /**
     * Reads the order id under HUAWEI_BILLING_CURRENT_PAYLOAD, falling back to orderId when
     * that key is absent.
     */
    private String buildReportJson(String status, String inAppPurchaseData, String orderId)
    {
        OrderReportParams orderReportParams = new OrderReportParams();
        orderReportParams.setOrderId(MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", orderId));
        orderReportParams.setClientStatus(status);
        // The fee point id comes from the entry requestPreOrder stored under the order id;
        // Integer.parseInt throws NumberFormatException when that entry is absent or not numeric.
        orderReportParams.setFeepointId(Integer.parseInt(MMKV.defaultMMKV().decodeString(orderId)));
        InAppPurchaseData inAppPurchaseDataBean = null;
        HuaweiReceipt huaweiReceipt = new HuaweiReceipt();
        if (inAppPurchaseData != null)
        {
            try
            {
                inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Only parsed purchase data overwrites the price and currency fields and fills the
        // receipt's money; failure reports, built with null data, carry no currency, no money and
        // a null receipt string.
        if (inAppPurchaseDataBean != null)
        {
            price = Integer.parseInt(String.valueOf(inAppPurchaseDataBean.getPrice()));
            currency = inAppPurchaseDataBean.getCurrency();
            huaweiReceipt.setCurrency(currency);
            huaweiReceipt.setMoneyActual(Integer.parseInt(String.valueOf(price)));
        }
        huaweiReceipt.setReceipt(inAppPurchaseData);
        orderReportParams.setHuaweiReceipt(huaweiReceipt);
        Gson gson = new Gson();
        String toJson = gson.toJson(orderReportParams);
        LogUtils.e("createReportCache  Report Data  ==== " + toJson);
        return toJson;
    }
}
