package app.di

import di.CoreComponent
import di.CoreComponentImpl

/** Hands the process's core component to code that is built outside it, such as per-activity objects. */
object ServiceLocator {
    @JvmStatic
    fun getDependencies(): CoreComponentImpl = CoreComponent.requireInstance() as CoreComponentImpl
}
