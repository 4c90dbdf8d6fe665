/*
 * Resolves host names to IP lists through per-host AllnetDnsSub workers and passes connection
 * results to callbacks, gated by envVariant.isRegionCN(). The companion holds one process-wide
 * instance built by init; its static getDnsList, reportAllnetDnsResult and maxRetry forward to
 * that instance and do nothing until init has succeeded. A lookup passes the guards in getDnsList,
 * then getDnsListInner finds or creates the host's sub in subMap, asks it for IpInfo entries and
 * drops the sub once it stops working. globalEnabled and globalCallback are companion state shared
 * by every caller.
 */
package com.heytap.httpdns.allnetHttpDns

import android.content.Context

import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.common.manager.DeviceInfo
import com.heytap.common.util.default
import com.heytap.common.util.isIpv4
import com.heytap.common.util.isValidIP
import com.heytap.common.util.isValidIpv6
import com.heytap.common.util.textToByteV4
import com.heytap.httpdns.ConnectResult
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

import okhttp3.httpdns.IpInfo

class AllnetHttpDnsLogic(
        val envVariant: EnvironmentVariant,
        val httpDnsDao: HttpDnsDao,
        val deviceResource: DeviceResource,
        val allnetDnsConfig: AllnetDnsConfig
) {
    /**
     * Read once at construction; when false, lookups return null, getMaxRetryTimes returns 0 and
     * reports are dropped.
     */
    private val isExtDnsSupport = envVariant.isRegionCN()

    /**
     * Keyed by host; an entry stays only while its sub reports isWorking() after a lookup.
     */
    private val subMap: ConcurrentHashMap<String, AllnetDnsSub> = ConcurrentHashMap()

    private val mAppContext by lazy { deviceResource.context.applicationContext }
    private val logger by lazy { deviceResource.logger }
    private val threadExecutor by lazy { deviceResource.ioExecutor }

    init {
        // Both credentials must be non-empty or construction throws IllegalArgumentException,
        // which propagates out of the companion init.
        require(allnetDnsConfig.appId.isNotEmpty()) {
            "appId cannot be null"
        }
        require(allnetDnsConfig.appSecret.isNotEmpty()) {
            "appSecret cannot be null"
        }
        logger.d(TAG, "init. appId:${allnetDnsConfig.appId}")
    }

    private fun getDnsList(host: String, url: String?, onlyCache: Boolean): List<IpInfo>? {
        if (!isExtDnsSupport) {
            return null
        }
        if (host.isEmpty()) {
            logger.v(TAG, "ignore empty host. url:$url")
            return null
        }
        if (!globalEnabled) {
            logger.d(TAG, "allnet global disabled. ignore host:$host")
            return null
        }
        if (host.isValidIP()) {
            logger.v(TAG, "ignore ip. host($host)")
            return null
        }
        val list = getDnsListInner(host, url, onlyCache)
        // Each returned entry gets its InetAddress fields filled in place before the list goes
        // back to the caller.
        list?.forEach {
            createAddressSocket(it)
        }
        if (list?.size.default() > 0) {
            logger.i(TAG, "lookup ext dns $list")
        }
        return list
    }

    private fun getDnsListInner(host: String, url: String?, onlyCache: Boolean): List<IpInfo>? {
        // Checked again because globalEnabled can change between the outer guard and this call.
        if (!globalEnabled) {
            return null
        }
        val allnetDnsSub: AllnetDnsSub
        // One lookup at a time decides whether a host's sub exists, so two lookups of a new host share one sub.
        synchronized(subMap) {
            if (subMap.containsKey(host)) {
                allnetDnsSub = subMap[host]!!
                logger.d(TAG, "get exist sub($host)")
            } else {
                allnetDnsSub = AllnetDnsSub(host, envVariant, deviceResource, httpDnsDao)
                subMap[host] = allnetDnsSub
                logger.d(TAG, "create sub($host)")
            }
        }

        // Runs outside the subMap lock, so a slow lookup for one host does not hold up the lookup
        // of a new host; the credentials are passed on every call.
        val dnsList =
                allnetDnsSub.getDnsListLocked(url, onlyCache, allnetDnsConfig.appId, allnetDnsConfig.appSecret)
        // A sub that is no longer working is released and removed, so the next lookup of the same
        // host builds a fresh one.
        if (!allnetDnsSub.isWorking()) {
            allnetDnsSub.release()
            subMap.remove(host)
            logger.d(TAG, "sub ($host) cache release")
        } else {
            logger.d(TAG, "sub($host) still in the cache")
        }
        return dnsList
    }

    /**
     * Yields 1 only when the region gate passes and globalEnabled is true, otherwise 0.
     */
    private fun getMaxRetryTimes(): Int {
        if (!isExtDnsSupport) {
            return 0
        }
        return if (globalEnabled) {
            1
        } else {
            0
        }
    }

    private fun reportAllnetDnsResult(
            privateCallback: AllnetHttpDnsCallback?,
            url: String,
            ip: String,
            result: ConnectResult) {
        if (!isExtDnsSupport) {
            return
        }
        // Reports with an empty url are dropped before any callback is queued.
        if (url.isEmpty()) {
            return
        }
        reportExtDnsResultInner(privateCallback, url, ip, result)
    }

    private fun reportExtDnsResultInner(
            privateCallback: AllnetHttpDnsCallback?,
            url: String,
            ip: String,
            result: ConnectResult) {
        // Both callbacks run on the io executor, not on the caller's thread: the per-call callback
        // first, then the global one.
        threadExecutor.execute {
            privateCallback?.onAllnetHttpDnsStat(mAppContext, url, ip, result.socketSucc, result.tlsSucc, result.msg.default())
            globalCallback?.onAllnetHttpDnsStat(mAppContext, url, ip, result.socketSucc, result.tlsSucc, result.msg.default())
        }
    }

    /**
     * create Address Socket
     * */
    private fun createAddressSocket(ipInfo: IpInfo) {
        try {
            // Strings that are neither IPv4 nor valid IPv6 leave inetAddress and inetAddressList
            // unchanged.
            when {
                ipInfo.ip.isIpv4() -> {
                    // The IPv4 text becomes raw bytes, and getByAddress attaches ipInfo.host to
                    // them without a name lookup, so the address keeps the queried host name.
                    val ipV4 = textToByteV4(ipInfo.ip)
                    val inetAddress = InetAddress.getByAddress(ipInfo.host, ipV4)
                    ipInfo.inetAddress = inetAddress
                    ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(inetAddress))
                }
                ipInfo.ip.isValidIpv6() -> {
                    // For an IPv6 literal, getByName parses the text itself instead of querying
                    // DNS.
                    val inetAddress = InetAddress.getByName(ipInfo.ip)
                    ipInfo.inetAddress = inetAddress
                    ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(inetAddress))
                }
            }
        } catch (e: UnknownHostException) {
            // On failure the entry keeps whatever address fields it had, and the rest of the list
            // is still processed.
            logger.e(TAG, "create inetAddress fail " + ipInfo.ip)
        }
    }

    companion object {
        /**
         * Defaults to true; it can be changed only through setGlobalEnabled, which ignores calls
         * unless isSupport() is true.
         */
        private var globalEnabled = true

        private var globalCallback: AllnetHttpDnsCallback? = null

        private var sSimpleInstance: AllnetHttpDnsLogic? = null

        private var TAG = "AllnetHttpDnsLogic"

        private var regionForExtDns = ""

        /**
         * The comparison is case-sensitive: init with region "cn" still builds an upper-cased
         * EnvironmentVariant, but the two setters then ignore calls.
         */
        private fun isSupport(): Boolean {
            return regionForExtDns == "CN"
        }

        /**
         * Double-checked locking means only the first successful call's arguments count; later
         * calls return that instance and ignore their region, appId and secret.
         */
        fun init(context: Context?, region: String, appId: String, appSecret: String, executor: ExecutorService): AllnetHttpDnsLogic? {
            if (context == null) {
                return null
            }
            if (sSimpleInstance == null) {
                synchronized(AllnetHttpDnsLogic::class.java) {
                    if (sSimpleInstance == null) {
                        regionForExtDns = region
                        val envVariant = EnvironmentVariant(ApiEnv.RELEASE, region.toUpperCase())
                        // An appId of "test" switches logging to verbose; any other appId logs
                        // warnings and above.
                        val logLevel = if (appId == "test") {
                            LogLevel.LEVEL_VERBOSE
                        } else {
                            LogLevel.LEVEL_WARNING
                        }
                        val logger = Logger(logLevel)
                        val httpDnsDao = HttpDnsDao.getDataBase(context)
                        val deviceResource = DeviceResource(
                                context,
                                logger,
                                context.getSharedPreferences("allnetHttpDnsInstance", Context.MODE_PRIVATE),
                                DeviceInfo(context, logger),
                                executor
                        )
                        // The leading true and the region are passed to AllnetDnsConfig as given,
                        // without upper-casing.
                        val allnetDnsConfig = AllnetDnsConfig(true, region, appId, appSecret)
                        sSimpleInstance = AllnetHttpDnsLogic(
                                envVariant,
                                httpDnsDao,
                                deviceResource,
                                allnetDnsConfig
                        )
                    }
                }
            }
            return sSimpleInstance
        }

        fun getDnsList(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
            // Returns null until init has created the instance.
            return sSimpleInstance?.getDnsList(host, url, onlyCache)
        }

        fun reportAllnetDnsResult(
                privateCallback: AllnetHttpDnsCallback?,
                url: String,
                ip: String,
                result: ConnectResult) {
            sSimpleInstance?.reportAllnetDnsResult(privateCallback, url, ip, result)
        }

        fun maxRetry(): Int {
            // Forwards to getMaxRetryTimes and passes the result through default(), including the
            // null that results when there is no instance.
            return sSimpleInstance?.getMaxRetryTimes().default()
        }

        fun setGlobalEnabled(enabled: Boolean) {
            if (!isSupport()) {
                return
            }
            globalEnabled = enabled
        }

        fun setGlobalCallback(callback: AllnetHttpDnsCallback) {
            if (!isSupport()) {
                return
            }
            globalCallback = callback
        }
    }
}
