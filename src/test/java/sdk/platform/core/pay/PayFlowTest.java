/*
 * Runs payments from SdkApiManager, GooglePayHelper and ApiClient through to a result code,
 * against the in-process PlatformServer and its PayRoutes and the store clients. In those clients
 * a static paidKey decides whether the user pays. PayRoutes.payType picks the store: 4, the
 * default, leads to BillingClient, 5 to IapClient and 13 to PurchaseClient, as the owned lists
 * each test checks show. Each test gathers "code:msg" strings from the listener and polls with
 * waitFor, which idles the main looper so posted callbacks run. Static state is shared between
 * tests. setUp reseeds it, tearDown clears the paid keys, and tests that replace a server route
 * restore it with PayRoutes.register() in a finally block.
 */
package sdk.platform.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.gaa.sdk.iap.PurchaseClient;
import com.huawei.hms.iap.IapClient;
import com.tencent.mmkv.MMKV;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.SdkApiManagerTest;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.pay.constants.StatusCodes;
import runner.Runner;
import server.AnalyticsRoutes;
import server.PayRoutes;
import server.PlatformServer;
import sdk.core.internal.pay.channel.OneStorePayChannel;
import sdk.platform.core.pay.billing.PayChannel;

/** Pay from SdkApiManager to a result code, against the store and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private Activity activity;
    /**
     * The list is thread-safe because waitFor reads it while the program's callbacks add to it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Each result is flattened so asserts can compare plain strings: code 1006 with "The payment
     * failed" becomes "1006:The payment failed".
     */
    private final PayManager.PayCallBackListener listener = (code, msg) -> results.add(code + ":" + msg);

    @Before
    public void setUp() throws Exception {
        Runner.pointAtStandIn();
        // Seeds user 8001 and the token "pay-token" that points to it. The Global values set at
        // the end of setUp match both, and centerPayReachesDoPay checks that the order was booked
        // to "payer".
        PlatformServer.users.put("payer", new JSONObject().put("userId", 8001).put("userName", "payer"));
        PlatformServer.tokens.put("pay-token", "payer");
        // These are the defaults: store 4 and no H5 page. Tests change them before calling doPay.
        PayRoutes.payType = 4;
        PayRoutes.h5Pay = false;
        // The channel map is emptied so that no channel object from an earlier test is reused
        // here.
        PayChannel.getChannelMap().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the fee points come from the server at init, as the program loads them
        Global.GOOGLE_FEEPOINT_LIST = null;
        SdkApiManagerTest.init(activity);
        waitFor(() -> Global.GOOGLE_FEEPOINT_LIST != null);
        Global.USER_TOKEN = "pay-token";
        Global.USER_ID = 8001;
    }

    @After
    public void tearDown() {
        // Unpaid is the default again for the next test. These keys are static and would otherwise
        // carry over.
        BillingClient.paidKey = null;
        IapClient.paidKey = null;
        PurchaseClient.paidKey = null;
    }

    @Test
    public void googleUnpaidFails() throws Exception {
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        waitFor(() -> !results.isEmpty());
        // One more idle after the first result arrives lets any later result land before the
        // assert, so the list must hold exactly one entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1006:The payment failed"), results);
    }

    @Test
    public void googlePaidIsVerifiedConsumedAndSucceeds() throws Exception {
        // With this key the store pays and signs the purchase with the private half of
        // PayRoutes.KEYS.
        BillingClient.paidKey = PayRoutes.KEYS.getPrivate();
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith("1004:")));
        // The program's order id for this purchase is read back from MMKV. The server must hold
        // that order as PAID, and an empty owned list shows the purchase was consumed.
        String orderId = MMKV.defaultMMKV().decodeString("GOOGLE_BILLING_CURRENT_PAYLOAD");
        assertEquals(PayRoutes.PAID, PlatformServer.orders.get(orderId).getInt("state"));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void huaweiPaidThroughOnActivityResult() throws Exception {
        PayRoutes.payType = 5;
        IapClient.paidKey = PayRoutes.KEYS.getPrivate();
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        // The one-element array lets the lambda pass out the screen it found. A lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] screen = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (screen[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The screen's Intent goes back through SdkApiManager the way the system would deliver an
        // activity result.
        SdkApiManager.getInstance().onActivityResult(activity, screen[0].requestCode, Activity.RESULT_OK, screen[0].intent);
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith("1004:")));
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void oneStoreCancelFailsAndPaidSucceeds() throws Exception {
        PayRoutes.payType = 13;
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        // With no PurchaseClient key the first purchase ends unpaid. The same order then succeeds
        // once the key is set.
        waitFor(() -> results.contains("1006:The payment failed"));
        PurchaseClient.paidKey = PayRoutes.KEYS.getPrivate();
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith("1004:")));
        assertTrue(PurchaseClient.owned.isEmpty());
    }

    @Test
    public void oneStoreCancelledByThePluginIsNotPaid() {
        OneStorePayChannel channel = new OneStorePayChannel();
        channel.activity = activity;
        // The channel reports through this static listener, so it is set by hand when the channel
        // is built directly without doPay.
        PayManager.payCallBackListener = listener;
        HashMap<String, Object> cancelled = new HashMap<>();
        cancelled.put("statusCode", StatusCodes.CANCELLED);
        // A cancel reported by the plugin gives 1003 "Not paid", not the 1006 of a failed payment.
        channel.payCallBack.callbackFromPlugin(cancelled);
        assertEquals(List.of("1003:Not paid"), results);
    }

    @Test
    public void h5PayPollingEndsInSuccess() throws Exception {
        PayRoutes.h5Pay = true;
        Point.init(activity.getApplication(), Config.TYPE_OVERSEA, true, "2.0.9", "1"); // as SDK init does: the recharge is reported there
        SdkApiManager.getInstance().doPay(activity, order(), listener);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(started[0].getBooleanExtra("isPay", false));
        // The page is built from the Intent that doPay started, which the assert above showed
        // carries isPay=true.
        WebManagerCenterActivity page = Robolectric.buildActivity(WebManagerCenterActivity.class, started[0]).setup().get();
        // the page's own order, paid on the web
        PlatformServer.orders.put("h5-1", new JSONObject().put("orderId", "h5-1").put("state", PayRoutes.PAID));
        // payPolling for a paid order must lead to an analytics point with action
        // sdk_initiated_success for h5-1, and the wait below looks for it.
        page.webView.callFromPage("webCallNativeAsyn", call("payPolling", new JSONObject().put("zfId", "h5-1").put("zfMn", 99)));
        waitFor(() -> AnalyticsRoutes.points.stream().map(p -> p.optJSONObject("DistributionParams"))
                .anyMatch(p -> p != null && "sdk_initiated_success".equals(p.optString("action")) && "h5-1".equals(p.optString("pay_order_id"))));
        // State "2" for the order finishes the pay. The asserts follow without a wait, so the
        // result and the page's finish happen during this call.
        page.webView.callFromPage("webCallNativeAsyn", call("zfFinishNotify", new JSONObject().put("state", "2").put("orderId", "h5-1")));
        assertTrue(results.stream().anyMatch(r -> r.startsWith("1004:")));
        assertTrue(page.isFinishing());
    }

    @Test
    public void centerPayReachesDoPay() throws Exception {
        PayParams.CenterPreOrderParamBean center = new PayParams.CenterPreOrderParamBean();
        center.setFeepointId(1);
        center.setPropName("60 gems");
        SdkApiManager.getInstance().doCenterPay(activity, center, listener);
        // The center order goes on into doPay with Google, which ends unpaid with 1006. The
        // server's order under the cp order id shows which account it was booked to.
        waitFor(() -> results.contains("1006:The payment failed"));
        assertEquals("payer", PlatformServer.orders.get(PayManager.preOrderParamBean.getCpOrderId()).getString("account"));
    }

    @Test
    public void centerPayWithAnUnreadableOrderFails() throws Exception {
        try {
            // A reply whose code is not a number gives the listener "9003:Data error".
            PlatformServer.route("/pay/order/pre", request -> new JSONObject().put("code", "unreadable"));
            SdkApiManager.getInstance().doCenterPay(activity, new PayParams.CenterPreOrderParamBean(), listener);
            waitFor(() -> !results.isEmpty());
        } finally {
            PayRoutes.register();
        }
        assertEquals(List.of("9003:Data error"), results);
    }

    @Test
    public void feePointInfoComesFromTheStore() throws Exception {
        Map<Integer, String> info = new ConcurrentHashMap<>();
        SdkApiManager.getInstance().getGoogleFeepointInfo(activity, List.of(1, 2), new IFeeInfoCallBack() {
            public void onFailure(int code, String msg) {
                info.put(code, msg);
            }

            public void onSuccess(Map<Integer, String> feeInfo) {
                info.putAll(feeInfo);
            }
        });
        waitFor(() -> !info.isEmpty());
        // Each product is listed at PRICE_MICROS 990000 in USD, that is 990000 / 1,000,000 = 0.99,
        // so both ids read "USD 0.99".
        assertEquals(Map.of(1, "USD 0.99", 2, "USD 0.99"), info);
    }

    @Test
    public void unconsumedPurchaseIsRedelivered() throws Exception {
        BillingClient.paidKey = PayRoutes.KEYS.getPrivate();
        // This is a paid purchase made before this order and not consumed. queryPurchases reports
        // it as fee point 1.
        BillingClient.buy("local_gem_60", BillingClient.ProductType.INAPP, "earlier-order");
        List<Integer> found = new CopyOnWriteArrayList<>();
        GooglePayHelper.queryPurchases(activity, found::addAll);
        waitFor(() -> !found.isEmpty());
        assertEquals(List.of(1), found);
        // preOrder consumes the earlier purchase, so owned empties, and the listener hears
        // nothing.
        GooglePayHelper.preOrder(activity, order(), listener);
        waitFor(BillingClient.owned::isEmpty);
        assertTrue(results.isEmpty());
    }

    @Test
    public void unreadablePreOrdersFailWith1006() throws Exception {
        // Both pre-order routes answer success but with data that is not an order. Each path then
        // fails with 1006 and a null message: Huawei (5), OneStore (13) and the center pre-order.
        PlatformServer.route("/charge/pay/preOrder", request -> PlatformServer.reply(200, "success", "not an order"));
        PlatformServer.route("/pay/order/pre", request -> PlatformServer.reply(200, "success", "not an order"));
        try {
            PayRoutes.payType = 5;
            SdkApiManager.getInstance().doPay(activity, order(), listener);
            waitFor(() -> results.size() == 1);
            PayRoutes.payType = 13;
            SdkApiManager.getInstance().doPay(activity, order(), listener);
            waitFor(() -> results.size() == 2);
            GooglePayHelper.centerPreOrder(activity, new PayParams.CenterPreOrderParamBean(), listener);
            waitFor(() -> results.size() == 3);
        } finally {
            PayRoutes.register();
        }
        assertEquals(List.of("1006:null", "1006:null", "1006:null"), results);
    }

    @Test
    public void preOrdersWithoutDataEndWithTheServersAnswer() throws Exception {
        // A success with no data ends with the server's own code and message, 200 and "success".
        PlatformServer.route("/charge/pay/preOrder", request -> PlatformServer.reply(200, "success", null));
        PlatformServer.route("/pay/order/pre", request -> PlatformServer.reply(200, "success", null));
        try {
            GooglePayHelper.preOrder(activity, order(), listener);
            waitFor(() -> results.size() == 1);
            GooglePayHelper.centerPreOrder(activity, new PayParams.CenterPreOrderParamBean(), listener);
            waitFor(() -> results.size() == 2);
        } finally {
            PayRoutes.register();
        }
        assertEquals(List.of("200:success", "200:success"), results);
    }

    @Test
    public void unreadableReplyShowsTheDataErrorAndFailsWithNull() throws Exception {
        // The unreadable state gives onFailure a null bean and never onFinish. It also shows a
        // "Data error(9003)" toast and leaves the progress dialog closed.
        PlatformServer.route("/charge/pay/queryResult", request -> PlatformServer.reply(200, "success", "not a state"));
        List<String> failed = new CopyOnWriteArrayList<>();
        try {
            ApiClient.getInstance().requestPayResult(activity, "h5-1", new GsonCallback<ResultBean<Integer>>() {
                public void onFinish(ResultBean<Integer> bean) {
                    failed.add("finished " + bean);
                }

                public void onFailure(ResultBean<Integer> bean) {
                    failed.add(String.valueOf(bean));
                }
            });
            waitFor(() -> !failed.isEmpty());
        } finally {
            PayRoutes.register();
        }
        assertEquals(List.of("null"), failed);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data error(9003)"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * This is the order most tests pay for: fee point "1", 99 in money, for cp order "cp-1".
     */
    private static PayParams.PreOrderParamBean order() {
        PayParams.PreOrderParamBean order = new PayParams.PreOrderParamBean();
        order.setCpOrderId("cp-1");
        order.setFeePointId("1");
        order.setMoney(99);
        order.setGoodId("gem60");
        order.setGoodName("60 gems");
        return order;
    }

    /**
     * Builds the page's message. content holds the inner object encoded as a string, as in
     * {"method":"payPolling","platform":"3","content":"{\"zfId\":\"h5-1\",\"zfMn\":99}"}.
     */
    private static String call(String method, JSONObject content) throws Exception {
        return new JSONObject().put("method", method).put("platform", "3").put("content", content.toString()).toString();
    }

    /**
     * The condition is checked before each round, so a condition already true returns at once
     * without idling. Otherwise the loop checks the 10 s limit, runs the main looper's posted
     * tasks, then sleeps 20 ms. That gives at most about 500 rounds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
