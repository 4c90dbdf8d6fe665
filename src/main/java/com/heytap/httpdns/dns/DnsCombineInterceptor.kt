/*
 * Resolves a host inside an interceptor chain. A request flagged to force local DNS goes straight
 * to the next interceptor. A whitelisted host is looked up through DnsCombineLogic, and any other
 * host through AllnetHttpDnsLogic when the constructor flag allows it. A non-empty IP list ends
 * the chain with a DnsResponse; a null or empty one falls through to chain.proceed.
 */
package com.heytap.httpdns.dns

import com.heytap.common.Logger
import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.interceptor.IDnsInterceptor
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.env.DnsRequestConstant
import okhttp3.httpdns.IpInfo

/**
 * A Interceptor resolving hosts through the combined domain unit and ip list lookup, or the all-net http dns,
 * before falling back to the next interceptor.
 */
class DnsCombineInterceptor(private val dnsCombineLogic: DnsCombineLogic,
                            private val logger: Logger? = null,
                            private val allNetHttpDnsEnable: Boolean) : IDnsInterceptor {

    companion object {
        const val TAG = "DnsCombineInterceptor"
    }

    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        //first check force local
        val forceLocal = request.getBoolean(DnsRequestConstant.FORCE_LOCAL, false)
        if (forceLocal) {
            logger?.i(TAG, "domain force local dns")
            return chain.proceed(request)
        }
        // Starts empty so that a non-whitelisted host with the all-net lookup disabled reaches the
        // fallback branch below.
        var ipList: List<IpInfo>? = emptyList()
        val isInWhiteList = request.getBoolean(DnsRequestConstant.HOST_IN_WHITE_LIST, false)

        /** 白名单逻辑，不管是首次还是重试，都先用 httpDns 的结果  **/
        if (isInWhiteList) {
            logger?.i(TAG, "enter domain unit and ipList")
            // The pair holds the domain unit set first and the IP list second; a null set leaves
            // the request unchanged while the list is still used.
            val pair = dnsCombineLogic.combineLookup(request.dnsIndex)
            val dnsSet = pair.first
            ipList = pair.second
            if (dnsSet != null) {
                request.putString(DnsRequestConstant.DOMAIN_UNIT_SET, dnsSet)
            }
        } else {
            // 非白名单，且开启all-net-http-dns功能开关.
            if (allNetHttpDnsEnable) {
                logger?.i(TAG, "dns unit ignore,for not in white list")
                // The last argument is true only on the first attempt, since it negates
                // isHttpRetry.
                ipList = AllnetHttpDnsLogic.getDnsList(request.dnsIndex.host, request.url, request.isHttpRetry.not())
            } else {
                // 未开启非白名单httpDns功能开关.
                logger?.i(TAG, "dns unit ignore,for not in white list and allnetHttpDnsEnable false")
            }
        }

        return if (ipList.isNullOrEmpty()) {
            chain.proceed(request)
        } else {
            // The response is built from the request after the unit set may have been stored on
            // it, with the list copied into a mutable list.
            DnsResponse.Builder(chain.request()).ipList(ipList?.toMutableList()).code(100).buildDnsResult()
        }
    }
}
