package core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The part of the core component that the screens use. The core component, once built, may take
 * [component]'s place; until then a plain one on the default dispatcher serves.
 */
interface CoreProvider {
    fun singleDispatcherScope(): CoroutineScope
    fun defaultDispatcher(): CoroutineDispatcher

    companion object {
        @Volatile
        @JvmStatic
        var component: CoreProvider = object : CoreProvider {
            // One thread at a time, so the work launched here runs in order.
            private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
            override fun singleDispatcherScope() = scope
            override fun defaultDispatcher() = Dispatchers.Default
        }
    }
}

val CoreProvider.Companion.coreComponent: CoreProvider get() = component
