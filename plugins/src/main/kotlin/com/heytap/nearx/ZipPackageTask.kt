/*
 * Defines the TapManifest task, which zips the top-level files of a configured directory together
 * with a generated manifest. On creation the task makes a UUID-named staging directory and
 * captures manifestConfig, so that extension must already exist. At run time each file is staged
 * and recorded, the manifest is encoded beside the files, and the staging directory is zipped and
 * then deleted.
 */
package com.heytap.nearx

import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okio.buffer
import okio.sink
import okio.source
import org.gradle.api.DefaultTask
import org.gradle.api.Project
import org.gradle.api.tasks.TaskAction

/**
 * 编译生成manifest文件类型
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

    private val targetDir: File
    private val zipManifestConfig: ZipManifestConfig

    init {
        // The random name keeps each task instance's staging directory separate; it is created at
        // configuration time even if the task never runs.
        targetDir = File(project.buildDir, UUID.randomUUID().toString())
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        zipManifestConfig = ZipManifestConfig.from(project)
    }

    @TaskAction
    fun packageTapManifest() {
        if (zipManifestConfig.artifactId.isEmpty()) {
            throw IllegalArgumentException("NearxPlugin please at project build.gradle setting manifestConfig{} config .....")
        }
        println(">>>>>>>>>>>>>>>>>>>>>>>>\n config: $zipManifestConfig")
        var file = File(zipManifestConfig.dirPath)
        // A path not found as given is resolved against the project directory, so relative dirPath
        // values work.
        if (!file.exists()) {
            file = project.file(zipManifestConfig.dirPath)
        }
        println("file: $file, exists: ${file.exists() && file.isDirectory}")
        if (file.exists()) {
            val list = CopyOnWriteArrayList<PluginInfo>()
            val tapManifest = TapManifest(zipManifestConfig.artifactId, zipManifestConfig.version, list, zipManifestConfig.extInfo)
            println("init tapManifest: $tapManifest")
            try {
                // Only direct regular children are packed and subdirectories are skipped; if
                // dirPath is a plain file, listFiles gives null and an empty manifest is still
                // zipped.
                file.listFiles { child ->
                    !child.isDirectory
                }?.forEach {
                    println("copy target file[$it] ")
                    val copiedFile = File(targetDir, it.name)
                    it.copyTo(copiedFile, true)
                    // The hash comes from the staged copy, while the length and path come from the
                    // source file.
                    list.add(PluginInfo(it.nameWithoutExtension, md5(copiedFile), it.length(), it.absolutePath))
                }
                val tapManifestFile = File(targetDir, MANIFEST)

                //encode tapManifest
                val sink = tapManifestFile.sink().buffer()
                tapManifest.encode(sink)
                sink.flush()
                sink.close()
                println("write manifest to $targetDir, $tapManifest")
                //打成压缩包
                val targetFilePath = targetDir.parentFile.absolutePath + File.separator + zipManifestConfig.artifactId + "_${zipManifestConfig.version}"

                // Example: artifactId demo and version 3 give build/demo_3.zip beside the staging
                // directory; a demo_3 entry there is deleted first.
                val targetFileDir = File(targetFilePath)

                if (targetFileDir.exists()) {
                    deleteFile(targetFileDir)
                }

                val zip = zip(targetDir, "$targetFilePath.zip")

                //删除
                deleteFile(targetDir)
                println("zip dir to file $zip")
            } catch (e: Exception) {
                println("onException: $e")
                // On failure the staging directory is removed before the exception is rethrown to
                // fail the task.
                deleteFile(targetDir)
                throw e
            }
        }
        println("<<<<<<<<<<<<<<<<<<<<<<<")
        return
    }

    private fun deleteFile(file: File) {
        // Recurses depth-first, so directories are emptied before File.delete, which cannot remove
        // a non-empty directory.
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFile(it) }
        }
        file.delete()
    }

    private fun md5(file: File): String {
        // Reads the whole file into memory and returns its lowercase hex MD5.
        return file.source().buffer().use { it.readByteString().md5().hex() }
    }
}
