/*
 * Checks that TapManifestPlugin, applied alone, registers the TapManifest task and that the task
 * zips the staged file together with the manifest, reusing the helpers from NearxPluginTest.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.newProject
import com.heytap.nearx.runTapManifest
import com.heytap.nearx.zipEntries
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class TapManifestPluginTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun tapManifestPluginAloneRegistersTaskAndZips() {
        val project = newProject(tmp)
        project.pluginManager.apply(TapManifestPlugin::class.java)
        File(project.projectDir, "out").mkdirs()
        File(project.projectDir, "out/p.aar").writeText("plugin")
        // artifactId cc and version 1 name the output cc_1.zip under buildDir.
        ZipManifestConfig.from(project).apply { artifactId = "cc"; version = 1; dirPath = "out" }

        runTapManifest(project)

        assertEquals(setOf("p.aar", "TapManifest"), zipEntries(File(project.buildDir, "cc_1.zip")).keys)
    }
}
