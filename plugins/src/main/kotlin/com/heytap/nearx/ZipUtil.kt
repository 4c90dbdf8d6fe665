/*
 * Writes a file, or a directory's contents, into a zip through a CRC32-checked stream. A
 * directory's children become root entries, and nested paths keep the platform separator.
 */
package com.heytap.nearx

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.CRC32
import java.util.zip.CheckedOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okio.BufferedSource
import okio.buffer
import okio.source

fun zip(srcFile: File, dstPath: String): File {
    val dstFile = File(dstPath)
    if (!srcFile.exists()) {
        throw FileNotFoundException("$srcFile 不存在！")
    }
    var fileOut: FileOutputStream? = null
    var cos: CheckedOutputStream? = null
    var out: ZipOutputStream? = null
    try {
        fileOut = FileOutputStream(dstFile)
        cos = CheckedOutputStream(fileOut, CRC32())
        out = ZipOutputStream(cos)
        if (srcFile.isDirectory) {
            srcFile.listFiles()?.forEach {
                compress(it, out, "")
            }
        } else {
            compress(srcFile, out, "")
        }
    } finally {
        // Closing the zip stream also closes the streams beneath it; fileOut is closed directly
        // only when the zip stream was never created.
        out?.close() ?: fileOut?.close()
    }
    return dstFile
}

private fun compress(file: File, zipOut: ZipOutputStream, baseDir: String) {

    if (!file.isDirectory) {
        compressFile(file, zipOut, baseDir)
    } else {
        file.listFiles()?.forEach { compress(it, zipOut, baseDir + file.name + File.separator) }
    }
}

private fun compressFile(file: File, zipOut: ZipOutputStream?, baseDir: String) {
    if (!file.exists()) {
        return
    }
    var bis: BufferedSource? = null
    try {
        // entry name is relative to the archive root
        val entry = ZipEntry(baseDir + file.name)
        zipOut?.putNextEntry(entry)
        bis = file.source().buffer()

        // Each file is read whole into memory; the entry is ended by the next putNextEntry call or
        // by the final close.
        zipOut?.write(bis.readByteArray())
    } finally {
        bis?.close()
    }
}
