/*
 * Each test builds a throwaway Gradle project with ProjectBuilder, applies the plugin, and sets
 * the extension through ZipManifestConfig.from or DependencyConfig.from. It then either runs the
 * TapManifest task's actions directly or resolves compileClasspath and compares the requested
 * dependency names. The manifest tests unzip the result and decode the TapManifest entry with
 * Wire's ProtoReader to check field values. The helpers are top-level functions so the cloudconfig
 * test package can reuse them.
 */
package com.heytap.nearx

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import java.io.File
import java.util.zip.ZipFile
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/**
 * The project directory and the Gradle user home are both fresh temporary folders, so no two tests
 * share files or Gradle state.
 */
fun newProject(tmp: TemporaryFolder): Project =
        ProjectBuilder.builder().withProjectDir(tmp.newFolder()).withGradleUserHomeDir(tmp.newFolder()).build()

fun runTapManifest(project: Project) {
    // Runs the actions in order outside Gradle's task graph, so no up-to-date checks or task
    // dependencies apply, and an exception thrown by the action reaches the caller, which
    // assertThrows relies on.
    val task = project.tasks.getByName("TapManifest")
    task.actions.forEach { it.execute(task) }
}

/**
 * Keys are entry names and values are the full uncompressed bytes, read while the ZipFile is still
 * open.
 */
fun zipEntries(zip: File): Map<String, ByteArray> = ZipFile(zip).use { z ->
    z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() }
}

class NearxPluginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun nearx(): Project = newProject(tmp).also {
        // The java plugin supplies the compileClasspath configuration that requested() resolves.
        it.pluginManager.apply("java")
        it.pluginManager.apply(NearxPlugin::class.java)
    }

    /**
     * Resolution happens in this call, so any error the plugin raises while configuring
     * dependencies surfaces here.
     */
    private fun requested(project: Project): Set<String> = project.configurations.getByName("compileClasspath")
            .incoming.resolutionResult.allDependencies.map { it.requested.displayName }.toSet()

    /** Decodes TapManifest's wire format as (field number, value) pairs; field 3 holds a PluginInfo. */
    private fun decode(reader: ProtoReader, nested: Boolean = false): List<Pair<Int, Any>> {
        val fields = mutableListOf<Pair<Int, Any>>()
        // Fields are read by tag. At the top level, 2 is the int version and 3 is an embedded
        // PluginInfo, which is decoded recursively. Inside a PluginInfo, 3 is the int64 fileSize.
        // Every other field is a string.
        reader.forEachTag { tag ->
            fields += tag to when {
                tag == 3 && nested -> ProtoAdapter.INT64.decode(reader)
                tag == 3 -> decode(reader, true)
                tag == 2 && !nested -> ProtoAdapter.INT32.decode(reader)
                else -> ProtoAdapter.STRING.decode(reader)
            }
        }
        // Pairs keep wire order, so the top-level fields come out as 1, 2, 4 with the plugin
        // entries between.
        return fields
    }

    @Test
    fun tapManifestZipsTopLevelFilesWithManifest() {
        val project = nearx()
        val dir = File(project.projectDir, "libs")
        // sub/skip.txt sits one level down and must not be packed. The two top-level files are 5
        // and 6 bytes, which become the fileSize values checked below.
        File(dir, "sub").mkdirs()
        File(dir, "sub/skip.txt").writeText("nested")
        File(dir, "a.apk").writeText("alpha")
        File(dir, "b.dex").writeText("bravo!")
        ZipManifestConfig.from(project).apply { artifactId = "demo"; version = 3; dirPath = "libs"; extInfo = "ext" }

        runTapManifest(project)

        val entries = zipEntries(File(project.buildDir, "demo_3.zip"))
        // Only the two top-level files and the manifest are expected, with no entry from sub.
        assertEquals(setOf("a.apk", "b.dex", "TapManifest"), entries.keys)
        val manifest = decode(ProtoReader(Buffer().write(entries.getValue("TapManifest"))))
        // With field 3 removed, the remaining top-level fields must read demo, version 3 and ext
        // in that order.
        assertEquals(listOf(1 to "demo", 2 to 3, 4 to "ext"), manifest.filter { it.first != 3 })
        // The listing order of files is not fixed, so entries are sorted by their first pair's
        // text, which puts "(1, a)" before "(1, b)".
        assertEquals(listOf(
                listOf(1 to "a", 2 to "alpha".encodeUtf8().md5().hex(), 3 to 5L, 4 to File(dir, "a.apk").absolutePath),
                listOf(1 to "b", 2 to "bravo!".encodeUtf8().md5().hex(), 3 to 6L, 4 to File(dir, "b.dex").absolutePath)
        ), manifest.filter { it.first == 3 }.map { it.second as List<*> }.sortedBy { it[0].toString() })
    }

    @Test
    fun tapManifestWithNoTopLevelFilesStillZipsTheManifest() {
        val project = nearx()
        File(project.projectDir, "libs/sub").mkdirs()
        ZipManifestConfig.from(project).apply { artifactId = "demo"; version = 3; dirPath = "libs" }

        runTapManifest(project)

        // Even with no top-level files, the zip must still hold the manifest by itself.
        assertEquals(setOf("TapManifest"), zipEntries(File(project.buildDir, "demo_3.zip")).keys)
    }

    @Test
    fun tapManifestWithoutArtifactIdFails() {
        val project = nearx()
        // artifactId is never set here, so the action must throw before any file is staged.
        val e = assertThrows(IllegalArgumentException::class.java) { runTapManifest(project) }
        assertTrue(e.message!!.contains("manifestConfig{}"))
    }

    @Test
    fun resolvingWithoutEnvFails() {
        val project = nearx()
        // The error can be wrapped during resolution, so the whole cause chain is searched for the
        // message.
        val e = assertThrows(Exception::class.java) { requested(project) }
        assertTrue(generateSequence<Throwable>(e) { it.cause }.any { it.message!!.contains("dependencyConfig{}") })
    }

    @Test
    fun envReplacesImplementationCloudConfigDependencies() {
        val project = nearx()
        // Both cloudconfig entries declared at 1.0.0 must be replaced, since the expected set
        // below holds no 1.0.0 coordinates. The unrelated dependency must stay as declared.
        project.dependencies.add("implementation", "com.heytap.nearx:cloudconfig:1.0.0")
        project.dependencies.add("implementation", "com.heytap.nearx:cloudconfig-env:1.0.0")
        project.dependencies.add("implementation", "org.example:other:1.0")
        DependencyConfig.from(project).env = "test"

        assertEquals(setOf("org.example:other:1.0", "com.heytap.nearx:cloudconfig:2.3.0",
                "com.heytap.nearx:cloudconfig-test:2.2.1", "com.heytap.nearx:cloudconfig-proto-wire:2.2.2.1"),
                requested(project))
    }

    @Test
    fun areaCodeAddsAreaArtifact() {
        val project = nearx()
        // With areaCode on, the core artifact and the area artifact must both be requested at
        // cloudConfigVersion.
        DependencyConfig.from(project).apply { env = "release"; cloudConfigVersion = "2.4.1"; areaCode = true }

        assertTrue(requested(project).containsAll(setOf("com.heytap.nearx:cloudconfig:2.4.1", "com.heytap.nearx:cloudconfig-area:2.4.1")))
    }
}
