package app.injection2

import com.google.ads.interactivemedia.v3.impl.e_2
import dispatch.CoroutineDispatcher
import inject.Provider2
import inject.ValueProvider

internal class LimitedDispatcherProvider(
    private val source: ValueProvider
) : Provider2 {

    override fun get(): Any {
        val dispatcher: CoroutineDispatcher = source.get() as CoroutineDispatcher
        // Parallelism of one makes work sent through this dispatcher run one task at a time.
        val limitedParallelismDispatcher = dispatcher.limitedParallelism(1)
        return limitedParallelismDispatcher.also {
            e_2.h(it)
        }
    }
}
