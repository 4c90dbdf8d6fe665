package com.heytap.nearx.cloudconfig.bean

import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

/**
 * The manifest that the TapManifest task packs into its zip. It keeps the list it is given, so
 * files added after construction are encoded too.
 */
data class TapManifest(
        val artifactId: String,
        val version: Int,
        val pluginInfoList: List<PluginInfo>,
        val extInfo: String
) {

    /**
     * Writes the manifest in protobuf wire format (as cloudconfig-proto-wire reads it), fields
     * numbered in constructor order; each PluginInfo is an embedded message.
     */
    fun encode(sink: BufferedSink) {
        sink.string(1, artifactId).varint(2, version.toLong())
        pluginInfoList.forEach {
            val info = Buffer()
            info.string(1, it.pluginName).string(2, it.md5).varint(3, it.fileSize).string(4, it.filePath)
            sink.bytes(3, info.readByteString())
        }
        sink.string(4, extInfo)
    }
}

private fun BufferedSink.varint(field: Int, value: Long) = varint((field shl 3).toLong()).varint(value)

private fun BufferedSink.string(field: Int, value: String) = bytes(field, value.encodeUtf8())

private fun BufferedSink.bytes(field: Int, value: ByteString) =
        varint((field shl 3 or 2).toLong()).varint(value.size.toLong()).write(value)

private fun BufferedSink.varint(value: Long): BufferedSink {
    var rest = value
    while (rest and 0x7fL.inv() != 0L) {
        writeByte((rest and 0x7f or 0x80).toInt())
        rest = rest ushr 7
    }
    return writeByte(rest.toInt())
}
