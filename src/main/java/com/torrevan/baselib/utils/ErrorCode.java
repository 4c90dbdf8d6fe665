/*
 * Integer error codes grouped by source: client failures, HTTP timeout, API and server errors,
 * third-party SDK and channel errors, rate limiting, and captcha errors. The client, timeout, API
 * and third-party codes sit in the 9000s. The server group reuses HTTP statuses 500 and 504, and
 * 429 matches HTTP's rate-limit status. These are plain int constants with no messages or lookup
 * attached.
 */
package com.torrevan.baselib.utils;

public class ErrorCode {
    //错误码

    /**
     * 客户端系统错误
     */
    public static final int CLIENT_SYSTEM_ERROR = 9006;
    /**
     * HTTP访问超时
     */
    public static final int HTTP_TIME_OUT_ERROR = 9007;
    /**
     * API规范返回的系统错误
     */
    public static final int API_SYSTEM_ERROR = 9001;

    /**
     * 客户端未知错误
     */
    public static final int CLIENT_UNKNOWN_ERROR = 9009;

    /**
     * 服务端错误，等同于HTTP错误
     */
    public static final int API_SERVER_ERROR500 = 500;
    public static final int API_SERVER_ERROR3002 = 3002;
    public static final int API_SERVER_ERROR504 = 504;

    /**
     * 服务端业务参数错误
     */
    public static final int API_DATA_ERROR = 9003;

    /**
     * 厂商SDK返回的错误
     */
    public static final int THIRD_PARTY_SDK_ERROR = 9005;
    /**
     * 厂商渠道返回的错误
     */
    public static final int THIRD_PARTY_CUSTOM_ERROR = 9004;

    /**
     * 限流
     */
    public static final int LIMITING_ERROR = 429;
    /**
     * 验证码错误1,需要客户端处理
     */
    public static final int CAPTCHA_ERROR1 = 6001;

    /**
     * 验证码错误2,需要客户端处理
     */
    public static final int CAPTCHA_ERROR2 = 6002;

}
