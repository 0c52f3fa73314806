/*
 * Supplies a view of Dispatchers.IO that runs at most four tasks at once on the shared IO threads.
 */
package app.startup

import dagger.internal.Factory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class IoDispatcher4Factory() : Factory<CoroutineDispatcher> {

    override fun get(): CoroutineDispatcher {
        return Dispatchers.IO.limitedParallelism(4)
    }
}
