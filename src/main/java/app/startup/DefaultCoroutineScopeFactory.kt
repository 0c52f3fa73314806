/*
 * Builds a new CoroutineScope on each get() from the injected dispatcher and a fresh
 * SupervisorJob, so a failing child doesn't cancel its siblings.
 */
package app.startup

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class DefaultCoroutineScopeFactory(
    private val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineScope> {

    override fun get(): CoroutineScope {
        return CoroutineScope(dispatcherProvider.get() + SupervisorJob())
    }
}
