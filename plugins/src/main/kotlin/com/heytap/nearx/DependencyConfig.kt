/*
 * Holds the dependencyConfig extension values that DependencyTask reads; attach must run before
 * from, which looks the extension up by type.
 */
package com.heytap.nearx

import org.gradle.api.Project

open class DependencyConfig(
        var env: String = "",
        var cloudConfigVersion: String = "",
        var areaCode: Boolean = false
) {


    companion object {

        fun attach(project: Project) {
            project.extensions.create("dependencyConfig", DependencyConfig::class.java)
        }

        fun from(project: Project): DependencyConfig {
            return project.extensions.getByType(DependencyConfig::class.java)
        }
    }
}
