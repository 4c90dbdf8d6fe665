package com.heytap.httpdns.allnetHttpDns

/**
 *    desc   : 全网分配参数
 *
 */
internal data class AllnetDnsConfig(
        val enable:Boolean,
        val region:String,
        val appId:String = "",
        val appSecret:String = "",
        val extDnsCallback: AllnetHttpDnsCallback? = null)
