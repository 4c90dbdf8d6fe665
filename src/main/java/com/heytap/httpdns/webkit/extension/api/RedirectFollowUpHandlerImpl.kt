/*
 * Turns a response status into a follow-up request for the same URL. Status 399 gives a retry
 * request marked MAX-RETRY, plus one address picked at random from the valid entries of the
 * TAP-RETRY-IP header. Status 389 adds the host to the HttpDns white list and gives a plain
 * request. Any other status, or a URL with no host, gives null.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import com.heytap.common.Logger
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.util.MathUtils
import com.heytap.common.util.default
import com.heytap.common.util.isValidIP
import com.heytap.nearx.taphttp.core.HeyCenter

internal class RedirectFollowUpHandlerImpl(private val heyCenter: HeyCenter) : RedirectFollowUpHandler {

    companion object {
        private const val TAG = "RedirectFollowUpHandlerNearX"
    }

    private val logger: Logger by lazy { heyCenter.logger }

    override fun redirect(
            url: String,
            rspCode: Int,
            rspHeader: Map<String, String>
    ): RedirectRequest? {

        val httpDns = heyCenter.getComponent(HttpDns::class.java)
        var redirectRequest: RedirectRequest? = null
        val uri = Uri.parse(url)
        val host = uri.host
        if (host.isNullOrEmpty()) {
            logger.e(TAG, "Parsed host is null")
            return null
        }
        when (rspCode) {
            399 -> {
                // 针对Retry机制的处理
                val retryIHeader = rspHeader["TAP-RETRY-IP"]
                val ip = getRetryIp(retryIHeader)
                val maxRetryHeader = mutableMapOf<String, String>()
                if (!ip.isNullOrEmpty()) {
                    maxRetryHeader["TAP-RETRY-IP"] = ip
                }
                maxRetryHeader["MAX-RETRY"] = "TRUE"
                // When no valid retry address was found, TAP-RETRY-IP is left out of the headers
                // but MAX-RETRY is still set.
                redirectRequest = RedirectRequest(url, maxRetryHeader, ip.default())
            }
            389 -> {
                // 对于返回异常389的处理，加入白名单
                httpDns?.saveWhiteList(host)
                redirectRequest = RedirectRequest(url, emptyMap<String, String>(), "")
            }
        }

        return redirectRequest
    }

    private fun getRetryIp(ipHeaderValue: String?): String? {
        if (ipHeaderValue.isNullOrEmpty()) {
            return null
        }

        // Entries are kept or dropped by isValidIP as split. Only the blank check trims, and the
        // chosen entry is returned untrimmed.
        val ipArray = ipHeaderValue.split(",").filter {
            it.isValidIP() && it.trim().isNotEmpty()
        }

        return if (ipArray.isEmpty()) {
            null
        } else {
            // The random value is used as an index, so MathUtils.random(n) must return a value
            // from 0 to n-1.
            ipArray[MathUtils.random(ipArray.size)]
        }
    }
}
