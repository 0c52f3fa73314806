/*
 * Narrows the configured default dispatcher to a parallelism of one, so tasks sent through the
 * returned dispatcher run one at a time, though not always on the same thread.
 */
package app.provider2

import com.google.ads.interactivemedia.v3.impl.e_2
import di.ConfigProvider
import di.Provider2
import kotlinx.coroutines.CoroutineDispatcher

class SerialDispatcherProvider(val defaultDispatcher: ConfigProvider) : Provider2 {
    override fun get(): Any {
        val dispatcher = defaultDispatcher.get() as CoroutineDispatcher
        val limitedParallelism = dispatcher.limitedParallelism(1)
        e_2.h(limitedParallelism)
        return limitedParallelism
    }
}
