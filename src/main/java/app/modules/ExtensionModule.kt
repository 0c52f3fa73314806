package app.modules

import app.di.ServiceLocator
import di.CoreComponentImpl

object ExtensionModule {
    /** What an extension is handed with: the process's core component. */
    fun provideDependency(): CoreComponentImpl = ServiceLocator.getDependencies()
}
