/*
 * Supplies the fixed string used as user agent and GSLB-OKHTTP header.
 */
package com.heytap.httpdns.webkit.extension.internal

object Version {

    fun userAgent(): String {
        return "dns/3.12.12.226"
    }
}
