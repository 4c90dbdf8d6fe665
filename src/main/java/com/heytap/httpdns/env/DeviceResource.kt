/*
 * Read-only holder that groups the Android context, logger, shared preferences, device info and
 * I/O executor into one object; it has no behaviour.
 */
package com.heytap.httpdns.env

import android.content.Context
import android.content.SharedPreferences

import com.heytap.common.Logger
import com.heytap.common.iinterface.IDevice

import java.util.concurrent.ExecutorService

class DeviceResource(
  val context: Context,

  val logger: Logger,
  val spConfig: SharedPreferences,
  val deviceInfo: IDevice,

  val ioExecutor: ExecutorService
)
