package com.heytap.httpdns.webkit.extension.api

/**
 * 包含重定向的地址，所需的Header，以及对应的IP
 */
data class RedirectRequest(
        val url: String,
        val attachHeader: Map<String, String>,
        val ip: String
)
