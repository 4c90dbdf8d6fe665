/*
 * Builds a HeyCenter from a ConfigNearX and maps the extension's log level, environment, log hook
 * and HTTP handler types onto the core library's types. build creates the logger first, because
 * the HeyCenter and every service and component made afterwards take it. It then registers the URL
 * parser, the optional request handler, app info and device info. Next it opens the preferences
 * and database named after the product id, and only then creates HttpDnsCore, which uses them. App
 * info must be registered before HttpDnsConfig is built, since the app version is read back from
 * it. A null config gives a null result.
 */
package com.heytap.httpdns.webkit.extension.internal

import android.content.Context
import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IReqHeaderChain
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.iinterface.IUrlParse
import com.heytap.common.iinterface.setDefaultUserAgent
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.common.util.default
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.allnetHttpDns.AllnetDnsConfig
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.webkit.extension.api.ConfigNearX
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.HttpRequest
import com.heytap.httpdns.webkit.extension.util.IDnsLogHook
import com.heytap.httpdns.webkit.extension.util.IHttpHandler
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.io.IOException

internal object HeyHttpDnskitHelper {

    fun build(context: Context, config: ConfigNearX?): HeyCenter? {
        var heyCenter: HeyCenter? = null
        config?.run {
            val logLevel = logLevel.toLogLevel()
            val logger = Logger(logLevel)
            if(logHook != null) {
                logger.setLogHook(logHook.toLogHook())
            }
            heyCenter = HeyCenter(context, logger)
            //url解析
            HeyCenter.addService(IUrlParse::class.java, HttpUrlParse())
            requestHandler?.let { HeyCenter.addService(IRequestHandler::class.java, it.toIRequestHandler()) }
            HeyCenter.addService(IApkInfo::class.java, ApkInfo(context, logger))
            heyCenter?.regComponent(
                IDevice::class.java,
                DeviceInfo(context, logger, heyTapId)
            )
            // With productId "abc", tag is "abc" and pName is "_abc". A null or blank id gives
            // empty strings for both, so tag!! never throws.
            val tag = if (productId.isNullOrBlank()) "" else productId
            val pName = if (productId.isNullOrBlank()) "" else "_$productId"
            val processProperties = ProcessProperties(context, logger, tag!!)
            val sp = context.getSharedPreferences(processProperties.prefName, Context.MODE_PRIVATE)
            val database = HttpDnsDao.getDataBase(context, logger, processProperties.processFlag, pName)
            // The stat helper is registered only when statConfig is non-null and enabled, and it
            // shares the preferences opened above.
            statConfig.takeIf { it?.enable == true }
                    ?.apply {
                        heyCenter?.regComponent(HttpStatHelper::class.java, HttpStatHelper(heyCenter!!, HttpStatConfig(enable, null, sampleRatio), sp))
                    }

            // The region is upper-cased for the environment but passed unchanged to HttpDnsConfig.
            val httpDnsEnv = EnvironmentVariant(apiEnv.toEnv(), region.toUpperCase())

            val dnsConfig = HttpDnsConfig(
                true,
                region,
                HeyCenter.getService(IApkInfo::class.java)?.appVersion().default(),
                true,
                isSyncUpdateDnsList
            )
            val allNetDnsConfig = AllnetDnsConfig(false, "")
            // init runs before registration, so code that fetches HttpDns through getComponent
            // gets an already initialised core.
            heyCenter?.let { HttpDnsCore(it, httpDnsEnv, dnsConfig, allNetDnsConfig, database, sp, null, null).apply { init() } }?.also {
                heyCenter?.regComponent(
                    HttpDns::class.java, it)
            }

            heyCenter?.setDefaultUserAgent(Version.userAgent())
            // Every request gets a GSLB-OKHTTP header holding the same string as the default user
            // agent, whatever the URL.
            heyCenter?.addRequestHeaderHandle(
                object: IReqHeaderChain {
                    override fun addRequestHeader(url: String): Map<String, String> {
                        return mapOf(
                            "GSLB-OKHTTP" to Version.userAgent()
                        )
                    }
                }
            )
        }
        return heyCenter
    }
}

/**
 * Wraps the IRequest in HttpRequest for the caller's handler and converts its answer back with
 * toIResponse. An IOException from the handler passes straight through.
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
 * The when is exhaustive over the enum, so a new DnsLogLevel entry will not compile until it is
 * mapped here.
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

internal fun DnsEnv.toEnv(): ApiEnv {
    return when (this) {
        DnsEnv.RELEASE -> ApiEnv.RELEASE
        DnsEnv.TEST -> ApiEnv.TEST
        DnsEnv.DEV -> ApiEnv.DEV
    }
}

/**
 * Each level forwards only tag, format and errno and returns the hook's Boolean. The vararg args
 * are not passed on.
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
