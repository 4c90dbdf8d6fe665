/*
 * Holds the int codes that are compared against the server's reply code and also used for failures
 * raised on the client. 429, 500 and 504 match HTTP statuses, 6001 and 6002 are captcha errors,
 * and the 9xxx values cover API and client errors.
 */
package com.torrevan.login.account.net;

/**
 * In HttpHelper, LIMITING_ERROR, HTTP_TIME_OUT_ERROR and both captcha codes get a toast, and a
 * timeout may also switch the host; any other code reaches onFailure directly.
 */
public class ErrorCode {

    /**
     * 请求流量控制错误
     */
    public static final int LIMITING_ERROR = 429;

    /**
     * 服务器错误 3002
     */
    public static final int API_SERVER_ERROR3002 = 3002;

    /**
     * 服务器错误 500
     */
    public static final int API_SERVER_ERROR500 = 500;

    /**
     * 服务器错误 504
     */
    public static final int API_SERVER_ERROR504 = 504;

    /**
     * 接口系统错误
     */
    public static final int API_SYSTEM_ERROR = 9001;

    /***
     * 数据错误
     */
    public static final int API_DATA_ERROR = 9003;

    /**
     * 第三方服务自定义错误
     *
     */
    public static final int THIRD_PARTY_CUSTOM_ERROR = 9004;

    /**
     * 第三方服务SDK接入错误
     */
    public static final int THIRD_PARTY_SDK_ERROR = 9005;

    /**
     * 客户端系统错误 如：JSON解析失败
     */
    public static final int CLIENT_SYSTEM_ERROR = 9006;

    /**
     * 网络超时错误
     */
    public static final int HTTP_TIME_OUT_ERROR = 9007;

    /**
     * 客户端未以错误
     */
    public static final int CLIENT_UNKNOWN_ERROR = 9009;


    /**
     * 校验码(验证码)一级错误
     */
    public static final int CAPTCHA_ERROR1 = 6001;

    /**
     * 校验码(验证码)二级错误
     */
    public static final int CAPTCHA_ERROR2 = 6002;


}
