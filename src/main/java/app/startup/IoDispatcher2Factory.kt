/*
 * Supplies a view of Dispatchers.IO that runs at most two tasks at once on the shared IO threads.
 */
package app.startup

import dagger.internal.Factory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class IoDispatcher2Factory() : Factory<CoroutineDispatcher> {

    override fun get(): CoroutineDispatcher {
        return Dispatchers.IO.limitedParallelism(2)
    }
}
