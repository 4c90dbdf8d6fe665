/*
 * Reports each response to HttpDns as a success or failure for the IP that served it. Codes 399
 * and 501 to 504 count as failure, and every other code counts as success. A report is sent only
 * when the device component says the network is connected and an HttpDns component is registered;
 * otherwise the call only logs.
 */
package com.heytap.httpdns.webkit.extension.api

import android.net.Uri
import com.heytap.common.Logger
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IDevice
import com.heytap.common.util.default
import com.heytap.httpdns.webkit.extension.internal.HttpUrlParse
import com.heytap.nearx.taphttp.core.HeyCenter

internal class ResponseHandlerImpl(private val heyCenter: HeyCenter) : ResponseHandlerNearX {

    companion object {
        private const val TAG = "ResponseHandlerNearX"
    }

    private val logger: Logger by lazy { heyCenter.logger }

    override fun markResponse(url: String, ip: String, rspCode: Int, rspHeader: Map<String, String>) {
        logger.i(TAG, "url: $url, ip: $ip, rspCode: $rspCode")
        val device: IDevice? = heyCenter.getComponent(IDevice::class.java)
        val httpDns = heyCenter.getComponent(HttpDns::class.java)
        val result = when (rspCode) {
            399,501,502,503,504 -> false
            else -> true
        }

        // The port parsed from the URL; it is null when parsing fails.
        val port = HttpUrlParse().parse(url)?.port
        // A missing IDevice component counts as offline, so nothing is reported.
        val isConnectNet = device?.isConnectNet ?: false
        if (isConnectNet && httpDns != null) {
            val uri = Uri.parse(url)
            httpDns.markResponseResult(uri.host.default(), port, ip, result, "rsp code $rspCode")
        }
    }

}
