/*
 * Sends a DNS server request to candidate hosts until one gives an accepted result. call copies
 * the host list, draws hosts by weight without replacement, and turns each into a URL host plus an
 * optional Host header through createRealHost. It sends each through requestAction and checks the
 * parsed result with checkAction. If no host passes, call tries the fallback host once without a
 * Host header and returns its parse unchecked. requestAction adds fixed and per-request headers
 * and a 2000 ms timeout, and sendRequest routes the request through the trace interceptor when one
 * is set.
 */
package com.heytap.httpdns.serverHost

import android.util.Log

import com.heytap.common.Logger
import com.heytap.common.iinterface.IApkInfo
import com.heytap.common.iinterface.IRequestHandler
import com.heytap.common.net.UrlBuilder
import com.heytap.common.util.MathUtils
import com.heytap.httpdns.env.EnvironmentVariant
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.trace.IAppTrace

class DnsServerClient(
  val env: EnvironmentVariant,
  val logger: Logger?,
  val appTrace: IAppTrace?,
  private val hostContainer: DnsServerHostGet
) {

  fun <RESULT> call(
    request: DnsServerRequest<RESULT>
  ): RESULT? {
    var serverResponse: ServerHostResponse? =
      null
    // The list is copied so that picked hosts can be removed without touching the container's
    // list, and each host is tried at most once.
    val hostList = hostContainer.getHostListInner().toMutableList()
    if (hostList.isNotEmpty()) {
      while (hostList.size > 0) {
        val randomByWeight = MathUtils.randomByWeight<ServerHostInfo?>(hostList)!!
        hostList.remove(randomByWeight)
        val useHost = hostContainer.createRealHost(randomByWeight)
        // A null from createRealHost skips the host; first becomes the URL host and second goes
        // into the Host header.
        if (useHost != null) {
          serverResponse = this.requestAction(useHost.first, useHost.second, request)
          val result: RESULT? = request.parseAction?.invoke(serverResponse)
          // checkAction must be set. A null parseAction gives a null result, and the loop goes on
          // to the next host until one result is accepted.
          if (request.checkAction!!.invoke(result)) {
            return result
          }
        }
      }
    }
    // Reached when the list was empty or every host was rejected.
    val lastHost = hostContainer.getLastHostInner()
    if (lastHost.isNotEmpty()) {
      logger?.d(TAG, "get $lastHost ip info is null and retry use domain ")
      serverResponse = this.requestAction<RESULT>(lastHost, null, request)
    }
    // If there is no fallback host, this re-parses the last response from the loop, or null when
    // no host was tried.
    return request.parseAction?.invoke(serverResponse)
  }

  private fun <RESULT> requestAction(
    reqHost: String,
    headerHost: String?,
    request: DnsServerRequest<RESULT>
  ): ServerHostResponse {
    // The path is appended to the host string as is, so any separator must already be in one of
    // them.
    var host = reqHost
    host += request.path
    val builder = UrlBuilder.newBuilder(host)
    for ((key, value) in request.param) {
      builder.addParam(key, value)
    }
    val urlStr = builder.build()
    val iRequestBuilder = IRequest.Builder().url(urlStr)
    // Sets the HTTP Host header apart from the URL host, only when createRealHost supplied one.
    if (headerHost != null) {
      iRequestBuilder.addHeader("Host", headerHost)
    }
    iRequestBuilder.addHeader("Connection", "Close")
    iRequestBuilder.addHeader(
      ServerConstants.SecuritySign.SECURITY_HEADER_KEY,
      ServerConstants.SecuritySign.SECURITY_HEADER_VALUE
    )
    iRequestBuilder.addHeader(
      "Package-Name",
      HeyCenter.getService(IApkInfo::class.java)!!.packageName()
    )
    for ((key, value) in request.header) {
      iRequestBuilder.addHeader(key, value)
    }
    // The same 2000 ms applies to all three timeouts.
    iRequestBuilder.setTimeOut(TIMT_OUT_MILL, TIMT_OUT_MILL, TIMT_OUT_MILL)
    logger?.d(TAG,"request dns server: " + builder.build()
            + " ,header:" + iRequestBuilder.getHeader()
            + ", hostInHeader:" + headerHost  + ", fast:" + true )
    var serverResp: ServerHostResponse?
    try {
      // Exceptions while sending or validating become a failed response that carries the exception
      // text, instead of propagating.
      val resp = iRequestBuilder.build().sendRequest()
      serverResp = ServerHostResponse.checkResponseValid(
        TAG, urlStr, resp, request.checkSign, env, logger
      )

    } catch (e: Exception) {
      logger?.d(TAG, "dns server failed $e")
      serverResp = ServerHostResponse(false, null, e.toString())
    }
    return serverResp
  }

  /**
   * If the interceptor returns null, the request is sent again directly; any Throwable gives null,
   * which is then passed to checkResponseValid.
   */
  fun IRequest.sendRequest(): IResponse? {
    try {
      val requestHandler = HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
      val appTrace = appTrace
      val response: IResponse?
      if (appTrace != null) {
        response = appTrace.interceptor(this, "GET") {
          requestHandler.doRequest(this)
        }
        if (response != null) {
          return response
        }
      }
      return requestHandler.doRequest(this)
    } catch (throwable: Throwable) {
      Log.i("marlo", "a=" + throwable)
      return null
    }
  }

  companion object {
    const val TAG: String = "DnsServerHost.Client"
    const val TIMT_OUT_MILL: Int = 2000
  }
}
