/*
 * Registers the manifestConfig extension first, because constructing the TapManifest task reads
 * it.
 */
package com.heytap.nearx.cloudconfig

import org.gradle.api.Plugin
import org.gradle.api.Project

class TapManifestPlugin : Plugin<Project> {

  override fun apply(project: Project) {
    ZipManifestConfig.attach(project)
    // 注册Task
    ZipPackageTask.attach(project)
  }
}
