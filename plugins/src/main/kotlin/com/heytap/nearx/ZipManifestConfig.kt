/*
 * Holds the manifestConfig extension that ZipPackageTask reads when it is created. The artifact id
 * and numeric version name the output zip, dirPath picks the files to pack, and extInfo goes into
 * the manifest.
 */
package com.heytap.nearx

import org.gradle.api.Project

open class ZipManifestConfig(
        /**
         * 标识符
         */
        var artifactId: String = "",

        /**
         * 版本号
         */
        var version: Int = 0,

        /**遍历的文件目录路径*/
        var dirPath: String = "",

        /**拓展字段或描述说明*/
        var extInfo: String = ""
) {
    companion object {
        private const val GRADLE_EXT = "manifestConfig"

        fun attach(project: Project) {
            project.extensions.create(GRADLE_EXT, ZipManifestConfig::class.java)
            println(" register ZipManifestConfig to Extensions..")
        }

        fun from(project: Project): ZipManifestConfig {
            return project.extensions.getByType(ZipManifestConfig::class.java)
        }
    }
}
