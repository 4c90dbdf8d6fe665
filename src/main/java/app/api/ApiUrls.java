/*
 * Holds the hosts and request paths that the networking code joins into URLs; only domainUrl can
 * change at run time.
 */
package app.api;

public class ApiUrls {
    public static final String SDK_TEST_HOST = "https://sdk-test.example";
    public static final String HW_MP_HOST = "https://mp.example";
    public static final String HW_SDK_HOST = "https://sdk-api.example";

    /**
     * Alias of HW_MP_HOST; postToCenter falls back to it when neither baseUrl nor domainUrl is
     * set.
     */
    public static final String CENTER_HOST = HW_MP_HOST;

    /**
     * Empty by default. When it is non-empty, ApiClient's host selection and GameTimeReporter's
     * report URL use it instead of the fixed hosts, in both debug and release.
     */
    public static String domainUrl = "";

    /**
     * The trailing '?' lets ApiClient append its query string directly, giving
     * path?v=...&r=...&p=....
     */
    public static final String REGISTER_CUSTOMER_PATH = "/login/user/register/customer?";

    public static final String LOGIN_ONEKEY_PATH = "/login/user/login/onekey?";
    public static final String LOGIN_HUAWEI_PATH = "/login/user/login/huawei?";
    public static final String SEND_VERIFY_CODE_PATH = "/login/verifyCode/send?";
    public static final String BIND_MOBILE_PATH = "/login/user/bind/mobile?";

    public static final String LOGIN_MOBILE_PATH = "/login/user/login/mobile?";
    public static final String LOGIN_WECHAT_PATH = "/login/user/login/wechat?";
    public static final String LOGIN_FACEBOOK_PATH = "/login/user/login/facebook?";
    public static final String LOGIN_GOOGLE_PATH = "/login/user/login/google?";
    public static final String LOGIN_LIVE_PATH = "/login/other/live?";
    public static final String LOGIN_VISITOR_PATH = "/login/user/login/visitor?";
    public static final String LOGIN_QQ_PATH = "/login/user/login/qq?";
    public static final String LOGIN_TOKEN_PATH = "/login/token/login?";
    public static final String ACTIVATION_REPORT_PATH = "/login/user/activation/report?";
    public static final String INIT_PATH = "/login/user/init?";
    public static final String LOGIN_CUSTOMER_PATH = "/login/user/login/customer?";

    /**
     * ORDER_PRE_PATH sits under /pay, while PRE_ORDER_PATH and PAY_INIT_PATH sit under /charge, so
     * these are separate endpoints.
     */
    public static final String ORDER_PRE_PATH = "/pay/order/pre?";
    public static final String PAY_INIT_PATH = "/charge/pay/payInit?";

    public static final String PRE_ORDER_PATH = "/charge/pay/preOrder?";

    /**
     * Has no trailing '?', so any query appended to it must bring its own separator.
     */
    public static final String PAY_NOTIFY_PATH = "/pay/notify/sdk";

    public static final String BIND_LIST_PATH = "/login/userCenter/bind/list?";

    public static final String QUERY_RESULT_PATH = "/charge/pay/queryResult?";

    public static final String REDEEM_CODE_LIST_PATH = "/charge/pay/listRedeemCode?";

    public static final String VERIFY_RECEIPT_PATH = "/charge/pay/verifyReceipt?";

    public static final String PRODUCT_ID_LIST_PATH = "/charge/pay/listProductId?";


}
