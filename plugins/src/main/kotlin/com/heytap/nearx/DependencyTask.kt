/*
 * Rewrites a project's cloudconfig dependencies just before Gradle first resolves a configuration.
 * A one-shot resolution listener reads dependencyConfig and strips existing cloudconfig entries
 * from implementation. It then picks a scope and adds the core, env and proto-wire artifacts, plus
 * the area artifact when it is enabled.
 */
package com.heytap.nearx

import org.gradle.api.Project
import org.gradle.api.artifacts.DependencyResolutionListener
import org.gradle.api.artifacts.ResolvableDependencies

object DependencyTask {

    private const val CLOUD_CONFIG_GROUP = "com.heytap.nearx"
    private const val CLOUDCONFIG_NAME = "cloudconfig"
    private const val CLOUD_CONFIG_VERSION = "2.3.0"
    private const val ENV_VERSION = "2.2.1"
    private const val WIRE_VERSION = "2.2.2.1"

    private const val ENV_TYPE = "env"
    private const val AREA_CODE = "area"

    private const val DEPENDENCY_IMPLEMENTATION = "implementation"
    private const val DEPENDENCY_COMPILEONLY = "compileOnly"
    private const val PLUGIN_LIBRARY = "com.android.library"

    fun attach(project: Project) {

        project.gradle.addListener(object : DependencyResolutionListener {
            override fun beforeResolve(resolvableDependencies: ResolvableDependencies) {
                val dependencyConfig = DependencyConfig.from(project)
                // Fails the build at the first resolution when env was left at its empty default.
                if (dependencyConfig.env.isEmpty()) {
                    throw IllegalArgumentException("NearxPlugin please at project build.gradle setting dependencyConfig{} config .....")
                }

                println("clear project old dependencies ....")
                clearProjectDependencies(project)

                println("check project plugin....")
                val scope = checkAndroidPlugin(project)
                println("add dependencies init....")
                val version = checkCloudConfigVersion(dependencyConfig.cloudConfigVersion)
                project.dependencies.add(scope, "$CLOUD_CONFIG_GROUP:$CLOUDCONFIG_NAME:$version")
                // Example: env "test" with an empty cloudConfigVersion gives core
                // com.heytap.nearx:cloudconfig:2.3.0 and com.heytap.nearx:cloudconfig-test:2.2.1,
                // since the env artifact has its own fixed version.
                project.dependencies.add(scope, "$CLOUD_CONFIG_GROUP:$CLOUDCONFIG_NAME-${checkEnvType(dependencyConfig.env)}:$ENV_VERSION")
                project.dependencies.add(scope, "$CLOUD_CONFIG_GROUP:$CLOUDCONFIG_NAME-${checkProtoVersion()}:$WIRE_VERSION")
                if (dependencyConfig.areaCode)
                    project.dependencies.add(scope, "$CLOUD_CONFIG_GROUP:$CLOUDCONFIG_NAME-$AREA_CODE:$version")
                println("add dependencies down....")
                // Removing the listener makes this run once per build; without it every later
                // resolution would clear and re-add the entries.
                project.gradle.removeListener(this)
            }

            override fun afterResolve(resolvableDependencies: ResolvableDependencies) {
            }
        })
    }


    private fun checkAndroidPlugin(project: Project): String {
        // Android library modules get compileOnly, which keeps the artifacts out of the library's
        // packaged output; any other project uses implementation.
        return if (project.plugins.hasPlugin(PLUGIN_LIBRARY)) DEPENDENCY_COMPILEONLY else DEPENDENCY_IMPLEMENTATION
    }

    private fun checkCloudConfigVersion(cloudConfig: String): String {
        // An empty value falls back to 2.3.0; anything else, such as "2.4.0", is used as given.
        return if (cloudConfig.isEmpty()) {
            CLOUD_CONFIG_VERSION
        } else {
            cloudConfig
        }
    }

    private fun checkEnvType(envType: String): String {
        return if (envType.isEmpty()) {
            ENV_TYPE
        } else {
            envType
        }
    }


    private fun clearProjectDependencies(project: Project) {
        // Only the configuration named implementation is scanned, and any dependency whose name
        // contains cloudconfig is removed, including the env, proto-wire and area variants.
        val list = project.configurations.filter {
            it.name == "implementation"
        }
        list.forEach {
            val dependencySet = it.dependencies
            val removeList = dependencySet.filter {
                it.name.contains("cloudconfig")
            }
            dependencySet.removeAll(removeList)
        }
    }

    private fun checkProtoVersion(): String {
        return "proto-wire"
    }
}
