/*
 * Registers both extensions first, because creating ZipPackageTask looks up manifestConfig
 * immediately.
 */
package com.heytap.nearx

import org.gradle.api.Plugin
import org.gradle.api.Project

class NearxPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        ZipManifestConfig.attach(project)
        DependencyConfig.attach(project)
        ZipPackageTask.attach(project)
        DependencyTask.attach(project)
    }

}
