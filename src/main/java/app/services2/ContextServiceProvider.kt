/*
 * Candidates come from a fixed one-element list rather than a service lookup, and each is loaded
 * with the activity before the count check.
 */
package app.services2

import android.content.Context
import components.LoadableComponent
import factories.ActivityHolder
import factories.Provider2
import serviceimpl.ContextComponent
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Provides a [ContextComponent] loaded with the [Context] held by the given [holder].
 * Throws if more than one implementation is available.
 */
class ContextServiceProvider(
    private val holder: ActivityHolder,
) : Provider2<ContextComponent?> {
    override fun get(): ContextComponent? {
        // The cast throws if the holder's activity is null or not a Context.
        val context = holder.activity as Context
        val iterator = try {
            Arrays.asList(ContextComponent()).iterator()
        } catch (e: Throwable) {
            // Any failure while constructing the component surfaces as ServiceConfigurationError,
            // with the original as cause.
            throw ServiceConfigurationError(e.message, e)
        }
        val list = ArrayList<LoadableComponent>()
        while (iterator.hasNext()) {
            val component: LoadableComponent = iterator.next()
            // Loading happens before the size check, so components are already loaded if the
            // multiple-implementation error is thrown.
            component.load(context)
            list.add(component)
        }
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${ContextComponent::class.java.name}'"
            )
        }
        // An empty list gives null.
        return list.firstOrNull() as ContextComponent?
    }
}
