/*
 * Applies the request and response header interceptors registered on HeyCenter. For requests it
 * copies the old headers into an insertion-ordered map and lets each interceptor, in list order,
 * add, overwrite or remove entries, so a later interceptor wins on the same key. Response headers
 * are not copied; each interceptor gets a lookup function over the given map.
 */
package com.heytap.httpdns.webkit.extension.api

import com.heytap.common.Logger
import com.heytap.nearx.taphttp.core.HeyCenter

class HeaderInterceptorImpl(private val heyCenter: HeyCenter) : HeaderInterceptorNearX {

    private val logger: Logger by lazy { heyCenter.logger }

    override fun handlerRequestHeader(url: String, oldHeader: Map<String, String>): Map<String, String> {
        val reqHeaderInterceptors = heyCenter.getReqHeaderInterceptors()
        if (reqHeaderInterceptors.isNullOrEmpty()) {
            logger.i(TAG, "No request header interceptor")
            // With no interceptors, the caller's own map is returned as is rather than a copy.
            return oldHeader
        }
        logger.i(TAG, "old header size: ${oldHeader.size}")
        val newHeader = LinkedHashMap<String, String>()
        newHeader.putAll(oldHeader)
        for (interceptor in reqHeaderInterceptors) {
            val requestHeader: Map<String, String> = interceptor.addRequestHeader(url)
            for (entry in requestHeader.entries) {
                val k: String = entry.key
                val v: String = entry.value
                // an empty value removes the header
                if (v.isEmpty()) {
                    newHeader.remove(k)
                } else {
                    newHeader[k] = v
                }
            }
        }
        logger.i(TAG, "new header size: ${newHeader.size}")
        return newHeader
    }

    override fun handleResponseHeader(url: String, rspHeader: Map<String, String>) {
        val rspHeaderInterceptors = heyCenter.getRspHeaderInterceptors()
        for (interceptor in rspHeaderInterceptors) {
            // A name missing from rspHeader looks up as null.
            interceptor.handleRspHeader(url) { name -> rspHeader[name] }
        }
    }

    companion object {
        private const val TAG = "HeaderInterceptorNearX"
    }
}
