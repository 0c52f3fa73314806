/*
 * Each get loads every FeatureImplementation registered for ServiceLoader, using that interface's
 * own class loader, and returns them as a list.
 */
package app.injection2

import android.content.Context
import app.feature.FeatureImplementation
import dagger.internal.InstanceFactory
import inject.Provider2
import java.util.ServiceLoader

internal class FeatureListProvider(
    private val contextHolder: InstanceFactory<Context>
) : Provider2 {

    override fun get(): Any {
        val context: Context = contextHolder.get()
        // toList instantiates all registered implementations eagerly, and the result is an empty
        // list when none are registered.
        return ServiceLoader.load(FeatureImplementation::class.java, FeatureImplementation::class.java.classLoader)
            .toList()
    }
}
