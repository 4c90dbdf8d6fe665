/*
 * One resolved address with its TTL, weight and port, each defaulting to zero.
 */
package com.heytap.httpdns.webkit.extension.api

data class DnsInfo(
    val ip: String,
    val ttl: Long = 0,
    val weight: Int = 0,
    val port: Int = 0
)
