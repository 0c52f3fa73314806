/*
 * Supplies coroutine scopes on Dispatchers.IO that run at most two tasks in parallel.
 */
package app.analytics.database

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Provider

class IoDispatcherProvider: Provider<CoroutineScope> {

    override fun get(): CoroutineScope {
        // Each call makes a new limited view and scope, so the cap of two applies to each returned
        // scope separately.
        return CoroutineScope(Dispatchers.IO.limitedParallelism(2))
    }
}
