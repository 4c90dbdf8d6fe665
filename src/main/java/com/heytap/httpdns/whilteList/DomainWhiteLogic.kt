/*
 * Keeps a white list of hosts for HttpDns in three places: the database, an in-memory cache shared
 * by every instance, and a remote server it pulls from. inDnList and init read the list through
 * databaseLoader. They start a network pull when no pull has been recorded, when the list is empty
 * or when the data is older than seven days. Both pull paths, requestNetList and refreshWhiteList,
 * share the isRequestFlying guard, so only one request runs at a time. A non-empty response
 * replaces the database list, stamps the pull time in spConfig, updates the memory cache and
 * notifies GlobalDnsEventDispatcher.
 */
package com.heytap.httpdns.whilteList

import com.heytap.common.DatabaseCacheLoader
import com.heytap.common.HeyUnionCache
import com.heytap.common.Logger
import com.heytap.common.RequestDataLoader
import com.heytap.common.util.dateWithFormat
import com.heytap.common.util.timeMillis
import com.heytap.httpdns.GlobalDnsEventDispatcher
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerRequest
import com.heytap.nearx.taphttp.statitics.HttpStatHelper

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This's HttpDns Domain white list logic.
 *
 */
class DomainWhiteLogic(
        val dnsEnv: EnvironmentVariant,
        val dnsConfig: HttpDnsConfig,
        val deviceResource: DeviceResource,
        val databaseHelper: HttpDnsDao,
        val dnsServiceClient: DnsServerClient,
        val statHelper: HttpStatHelper?) {
    companion object {
        /**
         * Key in spConfig for the time of the last successful pull. A value of 0 means no pull has
         * ever been recorded.
         */
        const val KEY_DN_LIST_PULL_TIME = "dn_list_pull_time"
        const val TAG = "WhiteDnsLogic"
        const val WHITE_DOMAIN_IN_CACHE_KEY = "white_domain_cache_key"

        /**
         * Volatile, so that threads reading it outside the lock in getCacheInstance see an
         * instance assigned by another thread.
         */
        @Volatile private var SINGLE_CACHE: HeyUnionCache<DomainWhiteEntity>? = null

        /**
         * Double-checked locking means only one cache exists per process. The executor passed by
         * the first caller is the one that is used, and later arguments are ignored.
         */
        fun getCacheInstance(executor: ExecutorService): HeyUnionCache<DomainWhiteEntity> {
            return SINGLE_CACHE ?: synchronized(DomainWhiteLogic::class.java) {
                SINGLE_CACHE ?: HeyUnionCache.instance(executor).also { SINGLE_CACHE = it }
            }
        }
    }

    private val logger: Logger by lazy {
        deviceResource.logger
    }

    /**
     * 域名白名单缓存
     */
    val cache: HeyUnionCache<DomainWhiteEntity> by lazy {
        getCacheInstance(deviceResource.ioExecutor)
    }

    /**
     * Reads a per-host flag from shared preferences. When the flag was never written, it defaults
     * to false.
     */
    fun isForceLocalDns(host: String): Boolean {
        return deviceResource.spConfig.getBoolean("gslb_force_local_dns_$host",
                false)
    }

    private fun reportDomainWhiteFail(method: String, host: String, msg: String) {
        statHelper?.apply {
            reportHttpDns(false, method, host, dnsEnv.region,
                    deviceResource.deviceInfo.adg(),
                    dnsConfig.aug(), msg)
        }
    }

    private fun reportDomainWhiteSuccess(method: String, host: String, msg: String) {
        statHelper?.apply {
            reportHttpDns(true, method, host, dnsEnv.region,
                    deviceResource.deviceInfo.adg(),
                    dnsConfig.aug(), msg)
        }
    }

    /**
     * Uses get(), so an empty or expired list is fetched synchronously and the calling thread
     * blocks until the request finishes or is skipped.
     */
    fun init() {
        if (databaseLoader.get().isEmpty() || isWhiteDomainDataExpire()) {
            requestNetList.get()
        }
    }


    fun setInnerWhiteList(dnList: List<String>?) {
        if (dnList == null) return
        val list = databaseHelper.getWhiteDomainList()
        val savedPullTime = deviceResource.spConfig.getLong(KEY_DN_LIST_PULL_TIME, 0L)
        // Seeds the built-in list only when the database is empty and no pull was ever stamped, so
        // it never overwrites a list that came from the server. The pull time stays 0, so inDnList
        // will still trigger a pull afterwards.
        if (list.isEmpty() && savedPullTime == 0L) {
            logger.d(TAG, "setInnerWhiteList:$dnList")
            databaseHelper.updateWhiteDomainList(dnList.map { DomainWhiteEntity(it) })
        }
    }

    /**
     * check whether the host is in dn list.
     *
     *
     * returns true if the host is in the local dn-list, else returns false; when nothing has been pulled yet
     * or the local list is empty, it[DomainWhiteLogic] will request a dn-list.
     *
     * @param host the host.
     * @return if in dn list.
     */
    fun inDnList(host: String): Boolean {
        val lastPullTime = deviceResource.spConfig.getLong(KEY_DN_LIST_PULL_TIME, 0L)
        val localWhiteList = databaseLoader.get().map { it.host }
        // Example: if pull time is 0 and host "a.com" is in the seeded list, the first branch
        // answers true and also starts a background pull. If the host is absent, the second branch
        // answers false and pulls.
        return when {
            localWhiteList.contains(host) -> {
                logger.d(TAG, "host:$host hit cache ,last update time is $lastPullTime")
                if (0L == lastPullTime) {
                    requestNetList.async()
                }
                true
            }
            // A miss only triggers a request when there is nothing reliable to compare against. A
            // normal miss against a pulled, non-empty list does not.
            lastPullTime == 0L || localWhiteList.isEmpty() -> {
                logger.d(TAG, "host:$host not hit cache，local size is ${localWhiteList.size}," +
                        "last update time is $lastPullTime and will send request ")
                requestNetList.async()
                false
            }
            else -> {
                logger.d(TAG, "host:$host cache not hit ,last update time is $lastPullTime")
                false
            }
        }
    }


    /**
     * Shares this instance's monitor with updateExpireTime. A pull time of 0 always counts as
     * expired, because timeMillis() minus 0 is far beyond seven days.
     */
    @Synchronized
    fun isWhiteDomainDataExpire(): Boolean {
        val lastPullTime = deviceResource.spConfig.getLong(KEY_DN_LIST_PULL_TIME, 0L)
        // 7 days
        return timeMillis() - lastPullTime >= 604800000L
    }


    /**
     * Use database's cache.
     */
    private val databaseLoader: DatabaseCacheLoader<DomainWhiteEntity> by lazy {
        // Reads through the shared cache under WHITE_DOMAIN_IN_CACHE_KEY. The first lambda loads
        // from the database and the second writes entities back to it.
        DatabaseCacheLoader(dnsServiceClient, cache, WHITE_DOMAIN_IN_CACHE_KEY, { databaseHelper.getWhiteDomainList() }, { databaseHelper.addWhiteList(it) })
    }

    /**
     * Set while either pull path has a request in flight.
     */
    private val isRequestFlying = AtomicBoolean(false)

    fun refreshWhiteList(): Boolean {
        // If another request is already running, this returns false at once rather than waiting.
        if (isRequestFlying.compareAndSet(false, true)) {
            logger.d(TAG, "resend white list request.")
            // A null response leaves result null and an empty list gives false; in both cases the
            // method returns false.
            val result = dnsServiceClient.call(whiteRequest)?.let {
                logger.d(TAG, "refresh white list from net ,size is ${it.size},update time ${dateWithFormat()}")
                if (it.isNotEmpty()) {
                    databaseHelper.updateWhiteDomainList(it)
                    updateExpireTime()
                    cache.memory().let { loader ->
                        loader.put(WHITE_DOMAIN_IN_CACHE_KEY, it)
                        GlobalDnsEventDispatcher.notifyWhiteListChange(it.map { entity -> entity.host })
                    }
                    // 列表更新后，将IP池中的最近IP缓存字段清空
                    it.forEach { entity ->
                        val carrierName = deviceResource.deviceInfo.carrierName
                        val cacheKey = createCacheKey(entity.host, carrierName)
                        DnsIPServiceLogic.getCacheInstance(deviceResource.ioExecutor).memory().get(cacheKey).forEach { ipInfo -> ipInfo.latelyIp = null }
                    }
                    true
                } else {
                    false
                }
            }
            isRequestFlying.set(false)
            return result ?: false
        }


        return false
    }

    /**
     * Example: host "a.com", carrier "CM" and a blank app key give "a.comCM-1". A null carrier is
     * inserted as the text "null".
     */
    fun createCacheKey(host: String, carrier: String?): String {
        val appKey = dnsConfig.aug()
        val needValidateAppKey = if (appKey.isBlank()) {
            "-1"
        } else {
            appKey
        }
        return "$host$carrier$needValidateAppKey"
    }

    fun saveInWhiteList(host: String) {
        databaseHelper.addWhiteList(listOf(DomainWhiteEntity(host)))
        // Appends the host to the cached list without checking whether it is already there, then
        // stores the new list under the same key.
        cache.memory().run {
            get(WHITE_DOMAIN_IN_CACHE_KEY).toMutableList().apply {
                add(DomainWhiteEntity(host))
                put(WHITE_DOMAIN_IN_CACHE_KEY, this)
            }
        }
    }

    private val requestNetList: RequestDataLoader<DomainWhiteEntity> by lazy {
        // The loader's result is the pulled list. It is empty when a request is already in flight
        // or when the call returns null.
        RequestDataLoader {
            if (isRequestFlying.compareAndSet(false, true)) {
                logger.v(TAG, "send white list request.")
                dnsServiceClient.call(whiteRequest)?.also {
                    if (it.isNotEmpty()) {
                        databaseHelper.updateWhiteDomainList(it)
                        updateExpireTime()
                        cache.memory().put(WHITE_DOMAIN_IN_CACHE_KEY, it)
                        GlobalDnsEventDispatcher.notifyWhiteListChange(it.map { entity -> entity.host })
                        logger.d(TAG, "get white list from net ,size is ${it.size},update time ${dateWithFormat()}")
                    }
                }.orEmpty().let {
                    isRequestFlying.set(false)
                    return@let it
                }
            } else {
                logger.v(TAG, "has already request white ..")
                emptyList()
            }
        }
    }

    @Synchronized
    private fun updateExpireTime() {
        deviceResource.spConfig.edit().putLong(KEY_DN_LIST_PULL_TIME, timeMillis()).apply()
    }

    private val packageName: String by lazy {
        deviceResource.appContext.packageName
    }

    private val whiteRequest: DnsServerRequest<List<DomainWhiteEntity>> by lazy {
        // The request is built once, on first use, and the same instance is reused by both pull
        // paths.
        DnsServerRequest(uid = dnsConfig.getUUID(),
                appNames = listOf(packageName),
                isDefaultEncrypt = true,
                convert = fun(data: String): List<DomainWhiteEntity>? {
                    val collection: MutableList<DomainWhiteEntity> = mutableListOf()
                    try {
                        // The body is a comma-separated list of hosts, and blank items are
                        // dropped. For example, "a.com,,b.com" becomes two entities. An exception
                        // during parsing makes convert return null.
                        collection.addAll(data.split(",").filterNot {
                            it.isBlank()
                        }.map {
                            DomainWhiteEntity(it)
                        })
                    } catch (e: Exception) {
                        return null
                    }
                    return collection
                })
    }
}
