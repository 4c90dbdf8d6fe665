/*
 * Holds the build-script settings for packaging: artifact id, version, source directory and extra
 * info. attach exposes them as the manifestConfig extension, and from looks that same object up
 * again by type.
 */
package com.heytap.nearx.cloudconfig

import org.gradle.api.Project

open class ZipManifestConfig(
  var artifactId: String = "",
  var version: Int = 0,
  var dirPath: String = "",
  var extInfo: String = ""
) {
  companion object {
    private const val GRADLE_EXT = "manifestConfig"

    fun attach(project: Project) {
      project.extensions.create(
          GRADLE_EXT, ZipManifestConfig::class.java
      )
      println(" register ZipManifestConfig to Extensions..")
    }

    /**
     * getByType fails if attach has not run on this project yet.
     */
    fun from(project: Project): ZipManifestConfig {
      return project.extensions.getByType(ZipManifestConfig::class.java)
    }
  }
}
