/*
 * Keeps each host's domain unit set in a HeyUnionCache shared by all DomainUnitLogic instances and
 * in the HttpDns database, scoped to the config's aug value and the device's adg value.
 * getDnUnitLocal reads through the cache with a database query as its loader. directSave writes an
 * entity to memory and then to the database. Both key memory entries by createCacheKey.
 */
package com.heytap.httpdns.domainUnit

import com.heytap.common.HeyUnionCache
import com.heytap.common.Logger
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.util.concurrent.ExecutorService

class DomainUnitLogic(val dnsConfig: HttpDnsConfig, val deviceResource: DeviceResource, val databaseHelper: HttpDnsDao, val statHelper: HttpStatHelper?) {
    companion object {
        private var TAG = "DnUnitLogic"
        private var ANONYMOUS_AUG = "-1"
        val DISABLE_DN_UNITSET_VALUE = "special-null-set"

        @Volatile
        private var SINGLE_CACHE: HeyUnionCache<DomainUnitEntity>? = null

        /**
         * Double-checked locking on a volatile field creates the shared cache once; an executor
         * passed on a later call is ignored.
         */
        fun getCacheInstance(executor: ExecutorService): HeyUnionCache<DomainUnitEntity> {
            if (SINGLE_CACHE == null) {
                synchronized(DomainUnitLogic::class.java) {
                    if (SINGLE_CACHE == null) {
                        SINGLE_CACHE = HeyUnionCache.instance(executor)
                    }
                }
            }
            return SINGLE_CACHE!!
        }
    }

    private val logger: Logger by lazy {
        deviceResource.logger
    }

    val cache by lazy {
        getCacheInstance(deviceResource.ioExecutor)
    }

    fun createCacheKey(host: String): String {
        var augStr = dnsConfig.aug()
        if (augStr.isBlank()) {
            augStr = ANONYMOUS_AUG
        }
        // For example, host "a.com" with a blank aug gives "a.com#-1".
        return "$host#$augStr"
    }

    /** 先查内存缓存，再查 db  */
    fun getDnUnitLocal(host: String): String? {
        val cacheKey = createCacheKey(host)
        val domainUnitEntity = cache.database {
            val currentAug = dnsConfig.aug()
            // A row is kept only when both its aug and adg match the current values; the
            // comparison uses the raw aug, not the "-1" used in the key.
            databaseHelper.getDnUnitSet(host).filter { it.aug == currentAug }.filter { it.adg == deviceResource.deviceInfo.adg() }
        }.saveInMem(cacheKey).get().firstOrNull()
        return domainUnitEntity?.dnUnitSet
    }

    /** 直接存储到内存、db */
    fun directSave(host: String, dnUnitSet: String, expiredTime: Long, type: String, sync: Boolean): Boolean {
        // An empty host or unit set returns false before any cache or database write; type and
        // sync are only logged.
        if (host.isNullOrEmpty() || dnUnitSet.isNullOrEmpty()) {
            return false

        }

        logger.i(TAG, "directSave. host:$host, dnUnitSet:$dnUnitSet, expiredTime:$expiredTime,type:$type , sync:$sync")

        val unitEntity = DomainUnitEntity(dnUnitSet, 0, host)
        val cacheKey = createCacheKey(host)

        // Stamping aug and adg lets getDnUnitLocal's filters match this entity once it is read
        // back from the database.
        unitEntity.aug = dnsConfig.aug()
        unitEntity.adg = deviceResource.deviceInfo.adg()
        // The memory entry is replaced with a one-element list, the same list shape the database
        // loader returns.
        cache.memory().put(cacheKey, listOf(unitEntity))

        databaseHelper.updateDnUnitSet(unitEntity)

        return true
    }

    /** 清除内存 */
    private fun remove(host: String) {
        val cacheKey = createCacheKey(host)
        cache.memory().remove(cacheKey)
    }

    private fun contain(host: String): Boolean {
        return cache.memory().contain(createCacheKey(host))
    }

}
