/*
 * Zip helpers on java.util.zip and Okio. File.zip opens the archive, compress walks directories
 * recursively, and compressFile writes one entry per regular file. Entry names are a baseDir
 * prefix plus the file name, and directories get no entries of their own.
 */
package com.heytap.nearx.cloudconfig

import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.CRC32
import java.util.zip.CheckedOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * @des zip扩展类
 */
fun File.zip(dstPath: String): File {
    val dstFile = File(dstPath)
    // This check runs before the output stream opens, so a missing source leaves no destination
    // file.
    if (!this.exists()) {
        throw FileNotFoundException("$this 不存在！")
    }

    var fileOut: FileOutputStream? = null
    var zipOut: ZipOutputStream? = null
    try {
        fileOut = FileOutputStream(dstFile)
        val checkedOut = CheckedOutputStream(fileOut, CRC32())
        val out = ZipOutputStream(checkedOut)
        zipOut = out
        // A directory's children are placed at the archive root, so its own name never appears in
        // entry paths.
        if (isDirectory) {
            this.listFiles()?.forEach {
                it.compress(out, "")
            }
        } else {
            compress(out, "")
        }
    } finally {
        // closing the zip stream also closes the underlying file stream
        if (zipOut != null) {
            zipOut.close()
        } else {
            fileOut?.close()
        }
    }
    return dstFile
}

private fun File.compress(zipOut: ZipOutputStream, baseDir: String) {
    if (!isDirectory) {
        compressFile(this, zipOut, baseDir)
    } else {
        this.listFiles()?.forEach {
            // A file a.so inside subdirectory lib becomes entry "lib" + File.separator + "a.so".
            it.compress(zipOut, baseDir + this.name + File.separator)
        }
    }
}

private fun compressFile(file: File, zipOut: ZipOutputStream, baseDir: String) {
    // Files that vanished after listing are skipped silently.
    if (!file.exists()) return
    var bufBs: BufferedSource? = null
    try {
        val entry = ZipEntry(baseDir + file.name)
        zipOut.putNextEntry(entry)
        bufBs = file.source().buffer()

        // Each file is read fully into memory. The entry is finished by the next putNextEntry or
        // by closing the stream.
        zipOut.write(bufBs.readByteArray())
    } finally {
        if (null != bufBs) {
            bufBs.close()
        }
    }
}
