package com.heytap.nearx.cloudconfig.bean

/**
 * One packed file of a [TapManifest]: its name, md5 (lowercase hex), size and path.
 */
data class PluginInfo(
        val pluginName: String,
        val md5: String,
        val fileSize: Long,
        val filePath: String
)
