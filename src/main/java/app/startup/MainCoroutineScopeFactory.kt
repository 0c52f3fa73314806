/*
 * Each get() returns a separate scope on the injected dispatcher with its own SupervisorJob, so a
 * child's failure doesn't cancel its siblings.
 */
package app.startup

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class MainCoroutineScopeFactory(
    private val dispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineScope> {

    override fun get(): CoroutineScope {
        return CoroutineScope(dispatcherProvider.get() + SupervisorJob())
    }
}
