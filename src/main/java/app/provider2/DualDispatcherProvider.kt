/*
 * Supplies a coroutine dispatcher that lets at most two tasks run at once, using threads from the
 * shared IO pool.
 */
package app.provider2

import com.google.ads.interactivemedia.v3.impl.e_2
import di.Provider2
import kotlinx.coroutines.Dispatchers

class DualDispatcherProvider : Provider2 {
    override fun get(): Any {
        val limitedParallelism = Dispatchers.IO.limitedParallelism(2)
        e_2.h(limitedParallelism)
        return limitedParallelism
    }
}
