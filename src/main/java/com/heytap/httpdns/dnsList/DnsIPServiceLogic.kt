/*
 * Reads HTTP-type address records for a host from the HttpDns database through one HeyUnionCache
 * shared by every DnsIPServiceLogic instance. Memory entries are keyed by host, carrier name and
 * the config's aug value.
 */
package com.heytap.httpdns.dnsList

import com.heytap.common.HeyUnionCache
import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.default
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import java.util.concurrent.ExecutorService

class DnsIPServiceLogic(val dnsConfig: HttpDnsConfig, val deviceResource: DeviceResource, val database: HttpDnsDao) {
    private val deviceInfo: IDevice by lazy {
        deviceResource.deviceInfo
    }

    val cache by lazy {
        getCacheInstance(deviceResource.ioExecutor)
    }

    companion object {

        @Volatile
        private var SINGLE_CACHE: HeyUnionCache<AddressInfo>? = null

        /**
         * Double-checked locking on a volatile field creates the cache once; an executor passed on
         * a later call is ignored.
         */
        fun getCacheInstance(executor: ExecutorService): HeyUnionCache<AddressInfo> {
            if (SINGLE_CACHE == null) {
                synchronized(DnsIPServiceLogic::class.java) {
                    if (SINGLE_CACHE == null) {
                        SINGLE_CACHE = HeyUnionCache.instance(executor)
                    }
                }
            }
            return SINGLE_CACHE!!
        }

    }


    fun createCacheKey(host: String, carrier: String?): String {
        var augStr = dnsConfig.aug()
        if (augStr.isBlank()) {
            augStr = "-1"
        }
        // No separator is used: host "a.com", carrier "X" and a blank aug give "a.comX-1", and a
        // null carrier appears as the text "null".
        return host + carrier + augStr
    }

    fun getLocalAddressInfo(host: String): AddressInfo? {
        val carrier = deviceInfo.carrierName
        val cacheKey = createCacheKey(host, carrier)

        return cache.database {
            // A missing row becomes an empty list, so firstOrNull below yields null; the DAO gets
            // carrier.default() while the key uses the raw carrier.
            val addressInfo = database.queryAddressInfoList(host, DnsType.TYPE_HTTP, carrier.default())
            if (addressInfo == null) {
                emptyList()
            } else {
                listOf(addressInfo)
            }
        }.saveInMem(cacheKey).get().firstOrNull()
    }


}
