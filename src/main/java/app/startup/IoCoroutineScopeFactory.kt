/*
 * Builds a new scope on each get() from the injected dispatcher and its own SupervisorJob, so one
 * failed coroutine leaves the others running.
 */
package app.startup

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class IoCoroutineScopeFactory(
    private val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineScope> {

    override fun get(): CoroutineScope {
        return CoroutineScope(dispatcherProvider.get() + SupervisorJob())
    }
}
