/*
 * Adapts HeyCenter's lookup to the DnsNearX interface: both public overloads wrap the host, and
 * the port if given, in a DnsIndex and share one private lookup. That lookup flattens each
 * returned record's address list into DnsInfo entries, and returns an empty list, never null, when
 * nothing resolves.
 */
package com.heytap.httpdns.webkit.extension.api

import com.heytap.common.Logger
import com.heytap.common.util.isValidIP
import com.heytap.httpdns.dnsList.DnsIndex
import com.heytap.nearx.taphttp.core.HeyCenter

class DnsImpl(private val heyCenter: HeyCenter) : DnsNearX {

    private val logger: Logger by lazy { heyCenter.logger }

    override fun lookup(host: String, port: Int): List<DnsInfo> {
        val dnsIndex = DnsIndex(host, port)
        return lookup(dnsIndex)
    }

    override fun lookup(host: String): List<DnsInfo> {
        val dnsIndex = DnsIndex(host)
        return lookup(dnsIndex)
    }

    private fun lookup(dnsIndex: DnsIndex): List<DnsInfo> {
        // The trailing lambda only logs and returns an empty list, so whenever heyCenter uses it
        // the result below is empty.
        val httpDnsList = heyCenter.lookup(host = dnsIndex.host, port = dnsIndex.port) {
            logger.i(TAG, "fall back to local dns")
            emptyList()
        }
        val result: List<DnsInfo>
        if (httpDnsList.isNullOrEmpty()) {
            logger.i(TAG, "http dns lookup is empty")
            result = emptyList()
        } else {
            logger.i(TAG, "http dns lookup size: ${httpDnsList.size}")
            val dnsList = arrayListOf<DnsInfo>()
            for (httpInfo in httpDnsList) {
                // only a valid IP keeps its TTL
                val ttl = if (httpInfo.ip.isValidIP()) httpInfo.ttl else 0L
                // Each address becomes one entry, so a record with three addresses yields three
                // entries sharing its ttl, weight and port; a null list or a null hostAddress adds
                // nothing.
                httpInfo.inetAddressList?.forEach {
                    it.hostAddress?.let { hostAddress ->
                        val dnsInfo = DnsInfo(
                            ip = hostAddress,
                            ttl = ttl,
                            weight = httpInfo.weight,
                            port = httpInfo.port)
                        dnsList.add(dnsInfo)
                    }
                }
            }
            result = dnsList
        }
        return result
    }

    companion object {
        const val TAG = "DnsNearX"
    }
}
