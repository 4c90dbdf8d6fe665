/*
 * Holds string codes as companion properties that any caller can read but only this class can
 * reassign.
 */
package com.heytap.httpdns.env

class DnsRequestConstant {
  companion object {
     var HOST_IN_WHITE_LIST: String = "CODE_HOST_NOT_IN_WHITE_LIST"
       private set
     var FORCE_LOCAL: String = "CODE_FORCE_LOCAL"
       private set

     var DOMAIN_UNIT_SET: String = "DOMAIN_UNIT_SET"
       private set
  }
}
