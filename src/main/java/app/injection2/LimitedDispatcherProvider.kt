/*
 * Turns the dispatcher that the wrapped provider supplies into one that runs at most one task at a
 * time, and fails if the result is null.
 */
package app.injection2

import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineDispatcher
import inject.Provider2
import javax.inject.Provider

internal class LimitedDispatcherProvider(
    private val source: Provider<*>
) : Provider2 {

    override fun get(): Any {
        val dispatcher: CoroutineDispatcher = source.get() as CoroutineDispatcher
        // limitedParallelism(1) runs work on the parent's threads without creating new ones; for
        // example, if the source is a four-thread pool, tasks submitted here still run one after
        // another.
        val limitedParallelismDispatcher = dispatcher.limitedParallelism(1)
        return limitedParallelismDispatcher.also {
            Preconditions.checkNotNullFromProvides(it)
        }
    }
}
