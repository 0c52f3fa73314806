/*
 * Limits the injected dispatcher to parallelism 1, so its tasks run one at a time, though not
 * always on the same thread.
 */
package app.startup

import dagger.internal.Factory
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineDispatcher

class SingleThreadDispatcherFactory(
    private val defaultDispatcherProvider: Provider<CoroutineDispatcher>
) : Factory<CoroutineDispatcher> {

    override fun get(): CoroutineDispatcher {
        return defaultDispatcherProvider.get().limitedParallelism(1)
    }
}
