/*
 * Connects the HTTP DNS parts to the central HeyCenter and exposes them through the HttpDns
 * interface. The constructor builds one shared DeviceResource, a server host manager and a DNS
 * server client. It registers a whitelist lookup interceptor, plus a combine interceptor only when
 * HTTP DNS is enabled, and it adds request and response header hooks. Outgoing requests get a
 * unit-set header, version headers and a Base64 route-data header, and a TAP-GSLB response header
 * is passed to the command handler. Connection outcomes mark individual IPs as succeeded or
 * failed, save them through the DAO, and can start an asynchronous refresh when no usable IP
 * remains.
 */
package com.heytap.httpdns

import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64

import com.heytap.common.bean.DnsType
import com.heytap.common.iinterface.HttpDns
import com.heytap.common.iinterface.IDevice
import com.heytap.common.iinterface.IReqHeaderChain
import com.heytap.common.iinterface.IRspHeaderChain
import com.heytap.common.iinterface.IUrlParse
import com.heytap.common.util.default
import com.heytap.common.util.timeMillis
import com.heytap.httpdns.allnetHttpDns.AllnetDnsConfig
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.command.GslbHandler
import com.heytap.httpdns.dns.DnsCombineInterceptor
import com.heytap.httpdns.dns.DnsCombineLogic
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.httpdns.serverHost.ServerHostManager
import com.heytap.httpdns.whilteList.DomainWhiteInterceptor
import com.heytap.httpdns.whilteList.DomainWhiteLogic
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.trace.IAppTrace

import okhttp3.httpdns.IpInfo

import java.util.concurrent.ExecutorService

/**
 * When executorService is null, the IO pool from HeyCenter.getIOExcPool() is used instead, both
 * for DeviceResource and for the all-network DNS initialisation.
 */
class HttpDnsCore(
    val heyCenter: HeyCenter,
    private val envVar: EnvironmentVariant,
    private val httpDnsConfig: HttpDnsConfig,
    private val allnetDnsConfig: AllnetDnsConfig,
    val dnsDao: HttpDnsDao,
    val spConfig: SharedPreferences,
    private val appTrace: IAppTrace?,
    private val executorService: ExecutorService?
) : HttpDns {
    val whiteDnsLogic: DomainWhiteLogic
    /**
     * These three stay null when HTTP DNS is disabled in the config, so every use goes through ?.
     * and the public methods then return false or null.
     */
    var dnUnitLogic: DomainUnitLogic? = null
    var dnsCombineLogic: DnsCombineLogic? = null
    var dnsIPServiceLogic: DnsIPServiceLogic? = null

    /**
     * Holds the context, logger, preferences, device info and IO executor that all logic objects
     * and the async work in this class share.
     */
    val deviceResource: DeviceResource

    // 更新 httpdns 服务器端 host
    var hostManager: ServerHostManager?

    val glsbHandler: GslbHandler by lazy { GslbHandler(this) }

    init {
        // The !! makes construction throw NullPointerException when no IDevice component is
        // registered.
        val iDevice = heyCenter.getComponent(IDevice::class.java)!!
        val logHelper = heyCenter.getComponent(HttpStatHelper::class.java)

        deviceResource = DeviceResource(
            heyCenter.getContext(),
            heyCenter.getLogger(),
            spConfig,
            iDevice,
            executorService ?: HeyCenter.getIOExcPool()
        )

        // Built before the DNS client, because the client's lazy initialiser reads hostManager
        // with !!.
        hostManager = ServerHostManager(envVar, httpDnsConfig, deviceResource, dnsDao, logHelper)

        // A delegated local is read each time it is passed below, but lazy creates the client only
        // once, so the whitelist and combine logic share the same instance.
        val dnsServiceClient by lazy {
            DnsServerClient(
                envVar,
                deviceResource.logger,
                appTrace,
                DnsServerHostGet.dnsServerHost(envVar, hostManager!!)
            )
        }

        // 白名单和DDNS数据管理
        whiteDnsLogic = DomainWhiteLogic(
            envVar,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            dnsServiceClient,
            logHelper
        )

        // 白名单
        deviceResource.ioExecutor.execute { whiteDnsLogic.setInnerWhiteList(httpDnsConfig.getInnerWhiteList()) }
        // This interceptor is registered even when HTTP DNS is disabled, and it is added before
        // the combine interceptor.
        heyCenter.addLookupInterceptors(
            DomainWhiteInterceptor(
                whiteDnsLogic, heyCenter.getLogger()
            )
        )

        if (httpDnsConfig.getEnableHttpDns()) {
            //域名拼装，dntof管理，IP管理
            dnsCombineLogic = DnsCombineLogic(
                envVar,
                httpDnsConfig,
                deviceResource,
                dnsDao,
                dnsServiceClient,
                logHelper
            )
            // The combine interceptor is told whether all-network DNS is enabled.
            heyCenter.addLookupInterceptors(
                DnsCombineInterceptor(
                    dnsCombineLogic!!,
                    heyCenter.getLogger(), allnetDnsConfig.getEnable()
                )
            )

            //Dns单元
            dnUnitLogic = DomainUnitLogic(httpDnsConfig, deviceResource, dnsDao, logHelper)

            //IP探测、管理
            dnsIPServiceLogic = DnsIPServiceLogic(httpDnsConfig, deviceResource, dnsDao)
        }
        // This does not depend on the HTTP DNS flag, so all-network DNS can start while the
        // combine logic stays null.
        if (allnetDnsConfig.getEnable()) {
            AllnetHttpDnsLogic.init(
                deviceResource.context,
                allnetDnsConfig.getRegion(),
                allnetDnsConfig.getAppId(),
                allnetDnsConfig.getAppSecret(),
                executorService ?: HeyCenter.getIOExcPool()
            )
        }

        // 添加请求的 header
        heyCenter.addRequestHeaderHandle(object : IReqHeaderChain {
            override fun addRequestHeader(url: String): Map<String, String> {
                return makeSpecialHeaders(url)
            }
        })

        // 处理接收的 header
        heyCenter.addResponseHeaderInterceptors(object : IRspHeaderChain {
            override fun handleRspHeader(url: String, headerGet: (name: String) -> String?) {
                handleResponseHeader(url, headerGet)
            }
        })
    }

    /**
     * Called separately after construction to start the whitelist logic's own initialisation.
     */
    fun init() {
        whiteDnsLogic.init()
    }

    /**
     * Returns an empty map for URLs without a host. For a host whose unit set is "s1", the result
     * has TAP-SET=s1. When the unit set is null or the disable marker, it has TAP-SET with an
     * empty value. When local DNS is forced for the host, it has no TAP-SET key at all. Version
     * and Route-Data headers are always added.
     */
    fun makeSpecialHeaders(url: String): Map<String, String> {
        val httpUrl = Uri.parse(url)
        val host = httpUrl.host

        if(host.isNullOrEmpty()) return emptyMap()

        val header = mutableMapOf<String, String>()

        // 强制内网 DNS 的情况下，该接口不会有 dnunitset 数据
        if (!isForceLocalDns(host)) {
            // This empty default keeps the key present, so the server still sees the header when
            // no usable unit set exists.
            header["TAP-SET"] = ""
            //如果dnsunit不为空且不为disable,则发送，否则发送空值
            val dnUnitSet = getDnUnitSet(host)
            if (null != dnUnitSet && dnUnitSet != DomainUnitLogic.DISABLE_DN_UNITSET_VALUE) {
                header["TAP-SET"] = dnUnitSet
            }
        }

        // 版本号发送
        header.putAll(glsbHandler.getVersionForHeader(host))

        // 埋点 header
        header["Route-Data"] = routeDataHeader()

        return header
    }

    private fun requestDomainUnitWhenMakeHeader(host: String) {
        if (!inWhiteList(host)) {
            return
        }
        val dnUnitSet = getDnUnitSet(host)
        if (dnUnitSet.isNullOrBlank()) {
            deviceResource.logger.d(
                "HttpDnsCore",
                "async refresh dn unit when make special for empty dnunit"
            )
            refreshDnUnitSet(host, false)
        }
    }

    /**
     * Only the TAP-GSLB header is checked. Its command is handled asynchronously against the
     * parsed URL.
     */
    fun handleResponseHeader(url: String, headerGet: (name: String) -> String?) {
        val headerString = headerGet("TAP-GSLB")
        if (headerString != null) {
            glsbHandler.handleCommandAsync(Uri.parse(url), headerString)
        }
    }

    /**
     * force refreshes at once, and otherwise the list refreshes only when its data has expired. In
     * async mode the result is lost and false is returned at once.
     */
    override fun refreshWhiteList(force: Boolean, sync: Boolean): Boolean {
        val work = {
            if (force) {
                whiteDnsLogic.refreshWhiteList()
            } else {
                if (whiteDnsLogic.isWhiteDomainDataExpire()) {
                    whiteDnsLogic.refreshWhiteList()
                } else {
                    false
                }
            }
        }
        return if (sync) {
            work()
        } else {
            deviceResource.ioExecutor.execute { work() }
            false
        }
    }

    override fun saveWhiteList(host: String) {
        whiteDnsLogic.saveInWhiteList(host)
    }

    /**
     * Both branches pass the same flags except the sync flag. The async call returns false
     * immediately, and false is also returned when HTTP DNS is disabled.
     */
    override fun refreshDnUnitSet(host: String, sync: Boolean): Boolean {
        return dnsCombineLogic?.run {
            if (sync) {
                refreshDnUnitAndDnsList(host, false, true, true)
            } else {
                deviceResource.ioExecutor.execute {
                    refreshDnUnitAndDnsList(host, false, sync, true)
                }
                false
            }
        } ?: false
    }

    override fun inWhiteList(host: String): Boolean {
        return whiteDnsLogic.inDnList(host)
    }

    override fun getDnUnitSet(host: String): String? = dnsCombineLogic?.getDnUnitLocal(host)

    /**
     * Unlike refreshDnUnitSet, this passes false as the last flag and runs on the caller's thread
     * whatever the value of sync.
     */
    override fun updateDnsList(host: String, sync: Boolean): Boolean {
        return dnsCombineLogic?.refreshDnUnitAndDnsList(host, false, sync, false) ?: false
    }

    /**
     * Hosts outside the whitelist are ignored. When no local address info exists, a new
     * AddressInfo for the current carrier is used.
     */
    override fun markResponseResult(
        host: String, port: Int?,
        connIp: String,
        connectionSucc: Boolean,
        errorMsg: String
    ) {
        if (!inWhiteList(host)) {
            return
        }
        val addressInfo = dnsCombineLogic?.getLocalAddressInfo(host)
            ?: AddressInfo(host, DnsType.TYPE_HTTP.value(), deviceResource.deviceInfo.getCarrierName().default())
        val currentNet = deviceResource.deviceInfo.getCarrierName()
        val dnUnitSet = dnsCombineLogic?.getDnUnitLocal(host).default()
        // 与当前 IP 相同，运营商相同的情况下，才能拿到对应的 ipInfo
        val ipInfoList = addressInfo.ipList.filter {
            it.carrier.equals(currentNet) && it.inetAddressList?.map { inetAddress -> inetAddress.hostAddress }
                ?.contains(connIp) == true
        }.filter { port == null || (it.port == port) }
        val markIpInfoList = mutableListOf<IpInfo>()
        for (ipInfo in ipInfoList) {
            if (connectionSucc) {
                addressInfo.setLatelyIp(ipInfo)
                // A success is persisted only when markSuccess reports a change. Every matched
                // failure is recorded with count 1 and the current time, then persisted.
                if (ipInfo.markSuccess()) {
                    markIpInfoList.add(ipInfo)
                    deviceResource.logger.d(
                        "HttpDnsCore",
                        "mark ip success:$ipInfo"
                    )
                }
            } else {
                ipInfo.markFailed(1, timeMillis(), errorMsg)
                deviceResource.logger.i(
                    "HttpDnsCore",
                    "mark IP failed:$ipInfo"
                )
                markIpInfoList.add(ipInfo)
            }
        }
        dnsDao.updateIpInfo(markIpInfoList)
        // On failure, the availability check and a possible refresh run on the IO executor. If
        // every IP of the address is now unavailable, the address is refreshed.
        deviceResource.ioExecutor.execute {
            // 如果切换后可用 IP 数量为 0，则切换当前 DNUnit 地址
            if (!addressInfo.isAddressAvailable() && !connectionSucc) {
                deviceResource.logger.i(
                    "HttpDnsCore",
                    "refresh dns dnSet $dnUnitSet for has not available ip info"
                )
                // The refresh runs when unit sets are disabled in the config, or when a non-empty
                // unit set is already known for the host.
                if (!httpDnsConfig.isEnableDnUnitSet() || dnUnitSet.isNotEmpty()) {
                    dnsCombineLogic?.refreshDnUnitAndDnsList(
                        addressInfo, false,
                        false,
                        false
                    )
                }
            }
        }
    }

    override fun saveDnUnitSet(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean
    ): Boolean {
        // The refresh runs only after directSave reports success. It is synchronous and uses the
        // same flags as updateDnsList with sync true.
        if (dnsCombineLogic?.directSave(host, dnUnitSet, expiredTime, type, sync) == true) {
            return dnsCombineLogic?.refreshDnUnitAndDnsList(host, false, true, false)
                ?: false
        }
        return false
    }

    private fun routeDataHeader(): String {
        //route data 需要上报ADG id和app version
        val fieldSeparator = '\u0001';
        val routeData = "1${fieldSeparator}${deviceResource.deviceInfo.adg()}${fieldSeparator}${
            httpDnsConfig.getAppVersion()
        }${fieldSeparator}${deviceResource.deviceInfo.model()}" +
                "${fieldSeparator}${deviceResource.deviceInfo.brand()}${fieldSeparator}${httpDnsConfig.getRegion()}" +
                "${fieldSeparator}${httpDnsConfig.aug()}"
        return String(
            Base64.encode(routeData.toByteArray(Charsets.UTF_8), Base64.DEFAULT or Base64.NO_WRAP),
            Charsets.UTF_8
        )
    }

    /**
     * Reads a per-host preference key, so "a.com" uses "gslb_force_local_dns_a.com". It is false
     * when the key is absent.
     */
    private fun isForceLocalDns(host: String): Boolean {
        return deviceResource.spConfig.getBoolean("gslb_force_local_dns_" + host, false)
    }

    /**
     * Returns 0 when HTTP DNS is disabled and 1 for whitelisted hosts. For non-IP hosts with
     * all-network DNS enabled, it returns the all-network retry count, and otherwise 0. If no
     * IUrlParse service exists, the IP check counts as "not an IP".
     */
    override fun getMaxRetryTime(host: String): Int {
        val httpDnsEnable = httpDnsConfig.getEnableHttpDns()
        if (!httpDnsEnable) return 0
        val iUrlParse = HeyCenter.getService(IUrlParse::class.java)
        if (inWhiteList(host)) return 1
        if (iUrlParse?.verifyAsIpAddress(host) != true && allnetDnsConfig.getEnable()) {
            return AllnetHttpDnsLogic.maxRetry()
        }
        return 0
    }

    override fun reportConnectResult(
        url: String,
        ip: String,
        dnsTypeRet: Int,
        tlsRet: Boolean,
        socketRet: Boolean,
        error: String
    ) {
        // Only connections resolved through all-network DNS are reported, and only while that
        // feature is enabled. Any other DNS type is silently ignored.
        if (dnsTypeRet == DnsType.TYPE_HTTP_ALLNET.value()) {
            val result = ConnectResult()
            result.socketSucc = socketRet
            result.tlsSucc = tlsRet
            result.msg = error
            if (allnetDnsConfig.getEnable()) {
                AllnetHttpDnsLogic.reportAllnetDnsResult(
                    allnetDnsConfig.getExtDnsCallback(),
                    url,
                    ip,
                    result
                )
            }
        }
    }
}
