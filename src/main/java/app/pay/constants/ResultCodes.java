/*
 * Integer result codes shared as public constants: 0 to 11 for general outcomes, 100 for a network
 * error, and 200 to 206 for login, pending-payment and callback cases, listed out of numeric
 * order.
 */
package app.pay.constants;

public class ResultCodes {

    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_PARAM_ERROR = 10;
    public static final int CODE_UNSUPPORTED = 11;

    public static final int CODE_LOGIN_REQUIRED = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_PAY_PENDING = 205;

    public static final int CODE_CALLBACK = 206;
    public static final int CODE_NETWORK_ERROR = 100;

}
