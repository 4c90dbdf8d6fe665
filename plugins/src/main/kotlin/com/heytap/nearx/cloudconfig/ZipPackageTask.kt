/*
 * Packages each regular file in the configured directory into a zip, together with an encoded
 * TapManifest that describes those files. The task first copies each file into a fresh, randomly
 * named staging directory under buildDir. For each copy it records the base name, the MD5 of the
 * copy, the source size and the source absolute path. It then writes the manifest into the staging
 * directory, zips that directory into artifactId_version.zip in buildDir, and deletes the staging
 * directory. The config object is taken from the extension at construction, but its fields are
 * only read when the action runs.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import okio.buffer
import okio.sink
import okio.source
import org.gradle.api.DefaultTask
import org.gradle.api.Project
import org.gradle.api.tasks.TaskAction
import java.io.File
import java.util.UUID

/**
 * @des 用于打包tapManifest
 */
open class ZipPackageTask : DefaultTask() {

    companion object {
        const val APK = ".apk"

        const val AAR = ".aar"

        const val DEX = ".dex"

        const val MANIFEST = "TapManifest"

        fun attach(project: Project) {
            project.tasks.create(MANIFEST, ZipPackageTask::class.java)
            println("registered ZipPackageTask to Project..")
        }
    }

    /**
     * This is created at task construction, so each task instance makes its own empty directory
     * even if the action never runs.
     */
    private val targetDir = File(project.buildDir, UUID.randomUUID().toString()).apply {
        if (!exists()) {
            mkdirs()
        }
    }

    private val zipManifestConfig: ZipManifestConfig = ZipManifestConfig.from(project)

    @TaskAction
    fun packageTapManifest() {
        println(">>>>>>>>>>>>>>>>>>>>>>>>\n config: $zipManifestConfig")

        // The path is first resolved against the JVM working directory; only if nothing exists
        // there is it resolved against the project directory.
        var file = File(zipManifestConfig.dirPath)
        if (!file.exists()) {
            file = project.file(zipManifestConfig.dirPath)
        }
        println("file: $file, exists: ${file.exists() and file.isDirectory}")

        // If the directory is missing, nothing is produced. If the path is a plain file, listFiles
        // returns null and the manifest lists no plugins.
        if (file.exists()) {
            val list = ArrayList<PluginInfo>()
            val manifest = TapManifest(
                    artifactId = zipManifestConfig.artifactId,
                    version = zipManifestConfig.version,
                    pluginInfoList = list,
                    extInfo = zipManifestConfig.extInfo
            )
            println("init tapManifest: $manifest")

            try {
                // Subdirectories are skipped, not recursed. A file "core.dex", for example, gets
                // the pluginName "core".
                file.listFiles { f -> !f.isDirectory }?.forEach {
                    println("copy target file[$it] ")

                    val targetFile = File(targetDir, it.name)
                    it.copyTo(targetFile, true)
                    list.add(
                            PluginInfo(
                                    pluginName = it.nameWithoutExtension,
                                    md5 = md5(targetFile),
                                    fileSize = it.length(),
                                    filePath = it.absolutePath
                            )
                    )
                }

                // The manifest is written after the copies, so a copied source file named exactly
                // TapManifest is overwritten by it.
                val bufferedSink = File(targetDir, MANIFEST).sink().buffer()
                manifest.encode(bufferedSink)
                bufferedSink.flush()
                bufferedSink.close()
                println("write manifest to $targetDir, $manifest")

                // For example, artifactId "demo" and version 3 give buildDir/demo_3, and the
                // archive goes to buildDir/demo_3.zip.
                val tapDir = targetDir.parentFile.absolutePath +
                        File.separator + "${zipManifestConfig.artifactId}_${zipManifestConfig.version}"

                val tapTarget = File(tapDir)
                // Only the path without the .zip suffix is removed here; an existing zip is
                // truncated when zip opens its output stream.
                if (tapTarget.exists()) {
                    deleteFile(tapTarget)
                }

                val zipFile = targetDir.zip("$tapDir.zip")
                deleteFile(targetDir)

                println("zip dir to file $zipFile")

            } catch (e: Exception) {
                e.printStackTrace()
                println("onException: $e")
                // The staging directory is removed before rethrowing, so a failed run leaves no
                // copies behind and still fails the task.
                deleteFile(targetDir)
                throw e
            }
        }
        println("<<<<<<<<<<<<<<<<<<<<<<<")
    }

    /**
     * Depth-first, because File.delete does not remove a non-empty directory; failed deletes are
     * ignored.
     */
    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteFile(it)
            }
        }
        file.delete()
    }

    /**
     * Reads the whole file into memory and returns the digest as lowercase hex; use closes the
     * source.
     */
    private fun md5(file: File): String =
            file.source().buffer().use { it.readByteString().md5().hex() }
}
