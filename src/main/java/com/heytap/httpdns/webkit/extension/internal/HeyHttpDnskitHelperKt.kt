package com.heytap.httpdns.webkit.extension.internal

import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.HttpRequest
import com.heytap.httpdns.webkit.extension.util.IDnsLogHook
import com.heytap.httpdns.webkit.extension.util.IHttpHandler
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.io.IOException

/**
 * Adapts the app's IHttpHandler: the request is wrapped in HttpRequest and the reply converted
 * back; IOException propagates to the caller.
 */
internal fun IHttpHandler.toIRequestHandler(): IRequestHandler {
    return object : IRequestHandler {
        @Throws(IOException::class)
        override fun doRequest(request: IRequest): IResponse {
            return this@toIRequestHandler.doRequest(HttpRequest(request)).toIResponse()
        }
    }
}

/**
 * One-to-one mapping; the exhaustive when fails to compile if a level is added without a case
 * here.
 */
internal fun DnsLogLevel.toLogLevel(): LogLevel {
    return when (this) {
        DnsLogLevel.LEVEL_VERBOSE -> LogLevel.LEVEL_VERBOSE
        DnsLogLevel.LEVEL_DEBUG -> LogLevel.LEVEL_DEBUG
        DnsLogLevel.LEVEL_INFO -> LogLevel.LEVEL_INFO
        DnsLogLevel.LEVEL_WARNING -> LogLevel.LEVEL_WARNING
        DnsLogLevel.LEVEL_ERROR -> LogLevel.LEVEL_ERROR
        DnsLogLevel.LEVEL_NONE -> LogLevel.LEVEL_NONE
    }
}

/**
 * Exhaustive like the log level mapping, so a new DnsEnv needs a matching ApiEnv case.
 */
internal fun DnsEnv.toEnv(): ApiEnv {
    return when (this) {
        DnsEnv.RELEASE -> ApiEnv.RELEASE
        DnsEnv.TEST -> ApiEnv.TEST
        DnsEnv.DEV -> ApiEnv.DEV
    }
}

/**
 * The varargs are dropped, so the hook receives the unformatted format string; its Boolean result
 * is returned as-is.
 */
internal fun IDnsLogHook.toLogHook() : Logger.ILogHook {
    return object: Logger.ILogHook {
        override fun v(tag: String, format: String, errno: Throwable?, vararg args: Any): Boolean {
            return this@toLogHook.v(tag, format, errno)
        }

        override fun d(tag: String, format: String, errno: Throwable?, vararg args: Any): Boolean {
            return this@toLogHook.d(tag, format, errno)
        }

        override fun i(tag: String, format: String, errno: Throwable?, vararg args: Any): Boolean {
            return this@toLogHook.i(tag, format, errno)
        }

        override fun w(tag: String, format: String, errno: Throwable?, vararg args: Any): Boolean {
            return this@toLogHook.w(tag, format, errno)
        }

        override fun e(tag: String, format: String, errno: Throwable?, vararg args: Any): Boolean {
            return this@toLogHook.e(tag, format, errno)
        }

    }
}
