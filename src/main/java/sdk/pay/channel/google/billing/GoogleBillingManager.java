/*
 * Wraps the Google Play Billing client for one-time in-app purchases. It connects on demand, looks
 * up a product and launches checkout tagged with an order number. Returned purchases then go
 * through signature checking and acknowledgement, and are turned into a JSON report sent through
 * ReportCache; once a report comes back done, the purchase is consumed. Work that needs a
 * connection goes through runWhenReady, which starts the connection if needed and runs the work on
 * a five-thread pool. init must run first because it creates the client, cache and pool, and the
 * productDetails field and static consumeCount are shared by every callback.
 */
package sdk.pay.channel.google.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.billing.GoogleReceipt;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the client's purchase listener in init, so checkout results arrive in
 * onPurchasesUpdated.
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {

    public Activity activity;
    public BillingClient billingClient;
    /**
     * Last product looked up. launchPurchaseFlow and the handlePurchases callback write it, and
     * buildReport and the report-done callback read it, so it holds whichever query finished last.
     */
    public ProductDetails productDetails;
    /**
     * Filled from the MMKV key GOOGLE_BILLING_CURRENT_PAYLOAD only when a checkout fails, and then
     * used as the order id of the failure report.
     */
    public String currentPayload;


    /**
     * Created in init as a fixed pool of five threads; runWhenReady submits every connected
     * request here.
     */
    public ExecutorService executor;
    public static final String TAG = "BillingManger";
    public ReportCache reportCache;

    public interface ResultCallback {
        void onResult(int state, String report);
    }
    /**
     * Compared against billing response codes, sent as the client status of success reports, and
     * stored as the product status after a successful consume.
     */
    public static final int RESULT_OK = 0;
    /**
     * State that ReportCache hands back when a report is finished; also stored per product id so
     * consumeReport stops repeating work for that product.
     */
    public static final int REPORT_STATUS_DONE = 2;
    /**
     * Static retry counter shared by every consumeReport call; reset to 0 on success or when
     * retries give up.
     */
    public static int consumeCount;

    public interface ProductDetailsCallback {
        void onDetailsLoaded(List<ProductDetails> productDetailsList);
    }

    public GoogleBillingManager() {
    }

    /**
     * The instance is created when Holder is first initialized, which this call triggers.
     */
    public static GoogleBillingManager getInstance() {
        return GoogleBillingManager.Holder.INSTANCE;
    }

    public static class Holder {
        public static GoogleBillingManager INSTANCE = new GoogleBillingManager();
    }

    /**
     * Must run before any other method, since billingClient, reportCache and executor stay null
     * until then. Each call builds a new client, cache and pool.
     */
    public void init(Activity activity) {
        this.activity = activity;
        this.reportCache = new ReportCache();
        this.billingClient = BillingClient
                .newBuilder(this.activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        executor = Executors.newFixedThreadPool(5);
    }

    public BillingClient getBillingClient(){
        return billingClient;
    }

    /**
     * Synchronous feature check that needs a connected client; it is only called from inside
     * runWhenReady.
     */
    private boolean isSubscriptionsSupported()
    {
        BillingResult result = this.billingClient.isFeatureSupported("subscriptions");
        return  result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Per purchase: verify the signature, acknowledge, look up the product, save a report unless
     * the product is already done, send it, and on a done result report the recharge and consume.
     */
    private void handlePurchases(List<Purchase> purchases){
        if (purchases.isEmpty()) { return; }
        for (final Purchase purchase:purchases) {
            // A failed check returns from the whole method, so purchases later in the same list
            // are not handled in this call.
            if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                LogUtils.i("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                return;
            }

            // Acknowledgement is requested before and independently of the report; its result is
            // only logged.
            acknowledgePurchase(purchase);
            // Only the first product id of the purchase is used.
            final String productId = purchase.getProducts().get(0);
            // launchPurchaseFlow set the account id to the order number, so it serves as the
            // report's order id here. The one-element array lets the callback read it, and
            // requireNonNull throws if the purchase carries no account identifiers.
            final String[] accountIds = new String[]{Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId()};
            // The private overload passes null on any failure, which ends processing for this
            // purchase.
            queryProductDetails(productId, BillingClient.ProductType.INAPP, new ProductDetailsCallback() {
                @Override
                public void onDetailsLoaded(List<ProductDetails> skuDetailsList ) {
                    if (skuDetailsList == null || skuDetailsList.size() == 0) {
                        return;
                    }
                    for (ProductDetails skuDetails:skuDetailsList) {
                        // Overwrites the shared field so buildReport fills currency and price from
                        // this product.
                        productDetails = skuDetails;
                        String reportDataMore = buildReport(RESULT_OK + "",purchase.getOriginalJson(), accountIds[0]);
                        if (productId.equalsIgnoreCase(productDetails.getProductId())) {
                            // The report is saved only when the product is not already marked
                            // done, but sendReport runs either way.
                            if (getReportCache().getStatus(productId) != REPORT_STATUS_DONE) {
                                getReportCache().saveReport(reportDataMore);
                            }
                        }

                        if (DebugHelper.getInstance().isDebugOn()) {

                        }

                        getReportCache().sendReport(activity, new ResultCallback(){

                            @Override
                            public void onResult(int state, String report) {
                                // Only a done state with a non-empty report triggers the recharge
                                // report and the consume; the price comes from the shared
                                // productDetails at callback time.
                                if (!TextUtils.isEmpty(report) && REPORT_STATUS_DONE == state){
                                    String orderId = parseOrderId(report);
                                    reportRecharge(orderId,getPriceInCents(productDetails));
                                    consumeReport(report);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reads the nested report shape: the top-level googleReceipt value, then its receipt string,
     * then productId. Malformed JSON, or a missing googleReceipt (an empty string that fails to
     * parse), gives null.
     */
    private String parseProductId(String reportData){
        try {
            JSONObject object = new JSONObject(reportData);
            String googleReceipt = object.optString("googleReceipt");

            JSONObject googleReceiptObj = new JSONObject(googleReceipt);
            String receipt = googleReceiptObj.optString("receipt");
            // The regex matches single backslashes, so escaped quotes in the stored receipt string
            // become plain quotes that JSONObject can parse.
            receipt = receipt.replaceAll("\\\\","");
            JSONObject receiptObj = new JSONObject(receipt);
            return receiptObj.optString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when orderId is absent and null when the report is not valid JSON.
     */
    private String parseOrderId(String reportData){
        try {
            JSONObject object = new JSONObject(reportData);
            return object.optString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Consumes the purchase named in a cached report and clears the report on success, retrying on
     * failure through the shared counter.
     */
    private void consumeReport(final String report){
        String productId = parseProductId(report);
        final String orderId = parseOrderId(report);
        // Nothing is done once the product is marked done, so repeated done callbacks do not
        // consume twice.
        if (getReportCache().getStatus(productId) == REPORT_STATUS_DONE) { return; }
        String purchaseToken = parsePurchaseToken(report);
        if (TextUtils.isEmpty(purchaseToken)) { // No purchase token: mark the product done and drop the cached report
            getReportCache().setStatus(productId,REPORT_STATUS_DONE);
            getReportCache().removeReport(report);
            return;
        }
        final String finalProductId = productId;
        ConsumeParams params = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // Retry limit trace: the first attempt runs at count 0, and failures raise it to 1, 2 and
        // then 3. At 3 this check resets it and stops, so a report gets at most three consume
        // attempts.
        LogUtils.i("consumeAsync ConsumCount  ==== " +consumeCount);
        if (consumeCount > 2){
            consumeCount = 0;
            return;
        }
        // On OK it clears the counter and drops the cached report, sets the product status to
        // RESULT_OK, removes the MMKV entry keyed by order id that buildReport read the fee point
        // from, and signals success code 2 to PayManager.
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult,String purchaseToken) {
                LogUtils.i("consumeAsync Data  ==== " +billingResult.getResponseCode()+" . " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    consumeCount = 0;
                    getReportCache().removeReport(report);
                    getReportCache().setStatus(finalProductId,RESULT_OK);
                    MMKV.defaultMMKV().remove(orderId);
                    PayManager.getInstance().payCallbackHandler(activity, 2, GetResUtils.getString(activity,"pay_result_paySuccess"));
                }else{
                    // Retries straight from the billing callback by re-entering consumeReport with
                    // the same report.
                    consumeCount++;
                    consumeReport(report);
                }
            }
        });
    }

    /**
     * Only purchased, not yet acknowledged purchases are acknowledged; pending or already
     * acknowledged ones are skipped.
     */
    private void acknowledgePurchase(final Purchase purchase) {
        LogUtils.d("Got a verified purchase: " + purchase);
        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LogUtils.d("onAcknowledgePurchaseResponse = "+billingResult.getResponseCode() + " , :state : "  + purchase.getPurchaseState() + " : isAckNo \uff1a "+purchase.isAcknowledged());
            }
        };
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

        }
    }



    /**
     * The key comes from MMKV under GOOGLE_BILLING_KEY. An empty key returns false, and a key
     * containing CONSTRUCT_YOUR throws a RuntimeException that propagates out of handlePurchases.
     * Otherwise PurchaseVerifier decides, and an IOException counts as false.
     */
    private boolean verifySignature(String signedData, String signature) {
        String base64Key = MMKV.defaultMMKV().decodeString("GOOGLE_BILLING_KEY");
        LogUtils.e(base64Key);
        if(TextUtils.isEmpty(base64Key)){
            LogUtils.e("No billing public key available, cannot validate purchase");
            return false;
        }
        if (base64Key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }

        try {
            return PurchaseVerifier.verify(base64Key, signedData, signature);
        } catch (IOException e) {
            LogUtils.e("Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Queries the given product and launches the billing flow for it.
     *
     * @param orderNo      order number, passed as obfuscated account and profile id
     * @param skuId        product id to buy
     * @param productType  product type used for the query
     */
    public void launchPurchaseFlow(final String orderNo , final String skuId, final String productType) {
        // An empty product id returns without any PayManager callback.
        if (TextUtils.isEmpty(skuId)) {
            return;
        }

        final List<String> skuIds = new ArrayList<>();
        skuIds.add(skuId);

        // Executed through runWhenReady. The public queryProductDetails it calls also goes through
        // runWhenReady, so the query is submitted to the pool a second time.
        Runnable purchaseFlowRequest = new Runnable() {

            @Override
            public void run() {
                queryProductDetails(skuId, productType, new ProductDetailsResponseListener(){

                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                        // An empty or null list is reported as a failure before the response code
                        // is checked.
                        if (skuDetailsList == null || skuDetailsList.isEmpty()){
                            LogUtils.e(" querySkuDetailData SKU 列表为空");
                            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "SKU 列表为空");
                            return;
                        }

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamList = new ArrayList<>();
                            // The parameter list is not cleared between iterations, so the n-th
                            // launch carries all n products seen so far; a single product id
                            // yields one entry.
                            for (ProductDetails productDetails : skuDetailsList){
                                GoogleBillingManager.this.productDetails = productDetails;
                                productDetailsParamList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamList)
                                        .setObfuscatedAccountId(orderNo)
                                        .setObfuscatedProfileId(orderNo)
                                        .build();
                                BillingResult paybillingResult = getBillingClient().launchBillingFlow(activity, billingFlowParams);
                                // A non-OK launch code is passed straight to PayManager as the
                                // result code, and the loop stops.
                                if (paybillingResult.getResponseCode() != RESULT_OK)
                                {
                                    PayManager.getInstance().payCallbackHandler(activity, paybillingResult.getResponseCode(), "google 拉起支付失败");
                                    return;
                                }
                                Log.d(TAG, "Launching in-app purchase flow. response? =" + paybillingResult);
                            }

                        }
                    }
                });
            }
        };

        runWhenReady(purchaseFlowRequest);
    }

    /**
     * Runs through runWhenReady and hands the raw billing result and list to the caller's
     * listener.
     */
    public void queryProductDetails(final String sku, final String productType, final ProductDetailsResponseListener listener) {

        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
                getBillingClient().queryProductDetailsAsync(queryProductDetailsParams,listener);
            }
        };

        runWhenReady(queryRequest);
    }

    /**
     * Calls the client directly without checking the connection, and collapses a null list, a null
     * result or a non-OK code to a null list for the callback.
     */
    private void queryProductDetails(final String sku, final String productType, final ProductDetailsCallback callback) {
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,new ProductDetailsResponseListener(){
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                if (skuDetailsList == null || billingResult == null){
                    callback.onDetailsLoaded(null);
                    return;
                }
                if (billingResult.getResponseCode() != RESULT_OK) {
                    callback.onDetailsLoaded(null);
                } else {
                    callback.onDetailsLoaded(skuDetailsList);
                }
            }
        });
    }


    /**
     * Integer division of cents, e.g. 499 cents gives 4; null details give 0.
     */
    public int getPriceYuan(ProductDetails skuDetails) {
        if (skuDetails != null) {
            return getPriceInCents(skuDetails) / 100;
        }
        return 0;
    }

    /**
     * Queries in-app purchases first, then subscriptions only if supported. Both queries are
     * asynchronous and feed handlePurchases, which looks products up as in-app.
     */
    public void queryAllPurchases() {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                queryPurchasesByType(BillingClient.ProductType.INAPP);
                if (!isSubscriptionsSupported()) { return;}
                queryPurchasesByType(BillingClient.ProductType.SUBS);
            }
        });
    }


    /**
     * A non-OK result is only logged; an OK result goes to handlePurchases.
     */
    private void queryPurchasesByType(final String productType) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                if (billingResult.getResponseCode() != RESULT_OK) {
                    LogUtils.i("Got a purchase   onQueryPurchasesResponse : " + billingResult.getResponseCode());
                } else {
                    handlePurchases(purchasesList) ;
                }
            }

        });
    }

    /**
     * Does nothing when ConstantUtils.payParams is null. moneyActual is only logged: the amount
     * sent comes from payParams, and the order id fills two arguments with channel GOOGLE.
     */
    public void reportRecharge(String orderId,int moneyActual){
        if (null != ConstantUtils.payParams){
            LogUtils.e("buyReport =========== " + moneyActual);
            CommonUtils.recharge(activity,
                    ConstantUtils.payParams.getMoney(),
                    ConstantUtils.payParams.getAmountType(),
                    ConstantUtils.payParams.getCpOrderId(),
                    orderId,
                    orderId,
                    ConstantUtils.payParams.getGoodId(),"GOOGLE",null);
        }
    }

    /**
     * If the client is ready, the request goes to the pool at once. Otherwise a connection starts,
     * and the request runs only when setup finishes OK with the client ready. A null result drops
     * it, a non-OK code ends the connection and drops it, and a disconnect only logs.
     */
    public void runWhenReady(final Runnable request) {
        LogUtils.e("startConnection ===========   1 ");

        if (billingClient.isReady()) {
            LogUtils.e("startConnection ===========   2 ");
            executor.execute(request);
        } else{
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult == null){ return;}

                    if (getBillingClient().isReady()){
                        LogUtils.e("startConnection ===========  3");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                            executor.execute(request);
                        } else {
                            LogUtils.e("startConnection =========== 4 " + billingResult.getResponseCode());
                            getBillingClient().endConnection();
                        }
                    }else{
                        LogUtils.e("onBillingSetupFinished  is not ready ");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    LogUtils.e("startConnection ===========   6");
                }
            });
        }
    }

    /**
     * Serializes an OrderReportParams to JSON with the given order id, the status string and an
     * optional receipt. The parse methods read this shape back.
     */
    private String buildReport(String status,String googleReceipt,String orderId){
        OrderReportParams reportParams = new OrderReportParams();
        reportParams.setOrderId(orderId);
        reportParams.setClientStatus(status);
        // The fee point is an MMKV int keyed by order id. A value of 0 becomes null, which Gson
        // leaves out of the JSON by default.
        int feePointId = MMKV.defaultMMKV().decodeInt(orderId);
        reportParams.setFeepointId(feePointId == 0 ? null : feePointId);
        GoogleReceipt receipt = new GoogleReceipt();
        // Currency and price are set only when the shared productDetails has a one-time offer, so
        // products without one get no price.
        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
            receipt.setCurrency(Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
            receipt.setMoneyActual(getPriceInCents(productDetails));
        }
        // A null or empty receipt leaves it unset, as in the failure reports from
        // onPurchasesUpdated.
        if(!TextUtils.isEmpty(googleReceipt)){
            receipt.setReceipt(googleReceipt);
        }
        reportParams.setGoogleReceipt(receipt);
        String reportParamsStr = new Gson().toJson(reportParams);
        LogUtils.e("createReportCache  Report Data  ==== " + reportParamsStr);
        return reportParamsStr;
    }

    // Price in micros converted to cents
    public int getPriceInCents(ProductDetails skuDetails){
        // There are 1,000,000 micros per unit and 100 cents per unit, so dividing by 10,000 gives
        // cents: 4,990,000 micros becomes 499. Amounts under 10,000 micros give 0, and both
        // branches compute the same value. Missing one-time offer details throw, and null details
        // give 0.
        if (skuDetails != null){
            Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails());
            if ( Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() < 10000){
                return (int) Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() / 10000;

            }else{
                return (int) (Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros()  / 10000L);

            }
        }
        return 0;
    }

    /**
     * Consumes a token and signals success code 2 on OK; it has no retry and does not touch the
     * report cache.
     */
    private void consume(final String purchaseToken) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PayManager.getInstance().payCallbackHandler(activity, 2, GetResUtils.getString(activity,"pay_result_paySuccess"));
                }
            }
        });
    }

    public ReportCache getReportCache() {
        return reportCache;
    }

    /**
     * Maps each failure code to a PayManager failure message. Success goes to handlePurchases, and
     * every non-OK code also sends a failure report.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // An OK code with a null list matches none of the named branches and ends in the final
        // else, reported as an unknown code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            LogUtils.e("onPurchasesUpdated :  " + billingResult.getResponseCode() + " : " + purchases.toString());
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "user cancelled the purchase flow");
        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  already owned  need to consume :" + billingResult.getDebugMessage());

        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  SKU can't buy Anymore  :" + billingResult.getDebugMessage());

        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  unsupport to use Current version  :" + billingResult.getDebugMessage());

        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  check the params setting in your App is incorrect  :" + billingResult.getDebugMessage());

        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  check the Server Serious error occur :" + billingResult.getDebugMessage());

        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing resultCode:" + billingResult.getResponseCode() + " :  network error :" + billingResult.getDebugMessage());

        }else{
            LogUtils.w("onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            PayManager.getInstance().payCallbackHandler(activity, PayManager.GOOGLEFAILEDCODE, "google billing unknown resultCode:" + billingResult.getResponseCode());
        }

        // Runs for every non-OK code, including user cancel. The report uses the response code as
        // status, has no receipt, and is removed from the cache whatever state sendReport returns.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
            currentPayload = MMKV.defaultMMKV().decodeString("GOOGLE_BILLING_CURRENT_PAYLOAD", null);
            String reportData = buildReport(billingResult.getResponseCode() + "",null,currentPayload);
            getReportCache().saveReport(reportData);
            getReportCache().sendReport(activity, new ResultCallback() {
                @Override
                public void onResult(int state, String report) {
                    LogUtils.w("normalConsume() error code report:  " + state);
                    getReportCache().removeReport(report);
                }
            });
        }
    }



    /**
     * Follows the same nested path as parseProductId. An empty or null token makes consumeReport
     * mark the product done and drop the report without consuming.
     */
    private String parsePurchaseToken(String reportData){
        LogUtils.e("getReportPurchaseToken  Report Data  ==== " + reportData);
        try {
            JSONObject object = new JSONObject(reportData);
            String googleReceipt = object.optString("googleReceipt");

            JSONObject googleReceiptObj = new JSONObject(googleReceipt);
            String receipt = googleReceiptObj.optString("receipt");
            receipt = receipt.replaceAll("\\\\","");
            JSONObject receiptObj = new JSONObject(receipt);
            return receiptObj.optString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
