package com.heytap.nearx.example

import com.heytap.nearx.NearxPlugin
import com.heytap.nearx.ZipManifestConfig
import com.heytap.nearx.ZipPackageTask
import java.io.File
import java.nio.file.Files
import kotlin.system.exitProcess
import org.gradle.testfixtures.ProjectBuilder

/**
 * Does Gradle's part for NearxPlugin: applies it to the project in args[0], sets manifestConfig
 * from the other args (artifactId, version, dirPath, extInfo) and runs the TapManifest action.
 */
fun main(args: Array<String>) {
    if (args.size < 4) {
        System.err.println("usage: PROJECT_DIR ARTIFACT_ID VERSION DIR_PATH [EXT_INFO]")
        exitProcess(2)
    }
    val project = ProjectBuilder.builder()
            .withProjectDir(File(args[0]).absoluteFile)
            .withGradleUserHomeDir(Files.createTempDirectory("gradle-home").toFile())
            .build()
    project.pluginManager.apply(NearxPlugin::class.java)
    val config = ZipManifestConfig.from(project)
    config.artifactId = args[1]
    config.version = args[2].toInt()
    config.dirPath = args[3]
    config.extInfo = args.getOrElse(4) { "" }
    val task = project.tasks.getByName(ZipPackageTask.MANIFEST)
    task.actions.forEach { it.execute(task) }
    val zip = File(project.layout.buildDirectory.get().asFile, "${config.artifactId}_${config.version}.zip")
    println(if (zip.exists()) "zip: $zip" else "no zip written")
    // Gradle's services keep the JVM alive, so leave explicitly.
    exitProcess(if (zip.exists()) 0 else 1)
}
