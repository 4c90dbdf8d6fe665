/*
 * Reads the current process name from /proc once, derives a flag from the part after its first
 * colon, and builds a cached preference file name from a fixed prefix, appIdSuffix and that flag.
 */
package com.heytap.common.manager

import android.content.Context
import android.text.TextUtils
import com.heytap.common.Logger
import com.heytap.common.util.default
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * Describe: 当前进程的相关属性：进程名、进程标识及偏好文件名。
 *
 */
internal class ProcessProperties(val context: Context, val logger: Logger? = null, appIdSuffix: String = "") {

    private val TAG = "properties"

    //偏好文件名的固定前缀值
    private val PREF_NET_OKHTTP_BASE = "pref_net_okhttp_v2"

    fun getPrefName() = prefName
    /**
     * Computed once: processes whose name has no flag share the plain prefix-plus-suffix name.
     */
    private val prefName: String by lazy {
        if (getProcessFlag() != null) {
            //追加进程标识作为后缀
            PREF_NET_OKHTTP_BASE + appIdSuffix + "_" + getProcessFlag()
        } else {
            PREF_NET_OKHTTP_BASE + appIdSuffix
        }
    }

    fun getProcessName() = processName
    private val processName: String? by lazy {
        getProcessName(context).also {
            logger?.i(TAG, "buildProperties process($it)")
        }
    }

    fun getProcessFlag(): String? {
        // The index must be above 0, so a name with no colon, or one that starts with a colon,
        // yields null. For example, "a.b:push:remote" gives "push_remote".
        return if (getProcessName()?.indexOf(":").default() > 0) {
            getProcessName()?.substring(getProcessName()?.indexOf(":").default() + 1)?.replace(Regex(":"), "_").also {
                logger?.i(TAG, "buildProperties processFlag ($it)")
            }
        } else null
    }

    private fun getProcessName(context: Context): String? {
        var processName: String? = null

        var pid = android.os.Process.myPid()
        // 从 /proc/<pid>/cmdline 读取进程名
        var cmdlineReader: BufferedReader? = null
        try {
            cmdlineReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            processName = cmdlineReader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Strips whitespace and control characters, such as the NUL bytes that end cmdline
                // entries.
                processName = processName!!.trim { it <= ' ' }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any read failure gives null, so prefName falls back to the name without a flag.
            return null
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }

        return processName
    }

}
