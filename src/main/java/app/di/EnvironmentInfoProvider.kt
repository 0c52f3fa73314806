/*
 * Fetches the environment info from the AppModule of the globally held component on every call.
 */
package app.di

import binding.Provider2
import ads.identity.EnvironmentInfoInternal
import app.inject.AppModule
import component.ComponentHolder

/**
 * Provides the [EnvironmentInfoInternal] held by the application component.
 */
class EnvironmentInfoProvider : Provider2 {
    override fun get(): Any {
        val moduleHolder = ComponentHolder.component
        // Throws ClassCastException if the held component is not an AppModule.
        val appModule = moduleHolder as AppModule
        val environmentInfoProvider = appModule.environmentInfoProvider
        return environmentInfoProvider.get() as EnvironmentInfoInternal
    }
}
