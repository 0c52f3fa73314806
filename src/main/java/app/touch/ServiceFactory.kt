package app.touch

import android.view.View
import app.bridge.MultiRoleWebViewClient
import callback.Callback
import app.ads.executor.DelegatingExecutor
import app.ads.mediation.ErrorMapper
import app.network2.DispatcherExecutorService
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * Returns the value selected by [kind].
 */
class ServiceFactory<T>(@JvmField val kind: Int) : Callback, () -> T {
    /**
     * Every call builds a new object for its kind and nothing is cached, so callers needing a
     * shared instance must keep the first result. Kinds without a branch, negatives included, give
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> "data is null or empty"
        1 -> "data must be base64 encoded json"
        2 -> {
            // The mode is read and discarded; only the callback name is returned.
            MultiRoleWebViewClient.DEFAULT_MODE
            "onPageFinished"
        }
        3 -> {
            MultiRoleWebViewClient.DEFAULT_MODE
            "onRenderProcessGone"
        }
        4 -> {
            MultiRoleWebViewClient.DEFAULT_MODE
            "onPageStarted"
        }
        7 -> ErrorMapper()
        8 -> ErrorMapper()
        9 -> ErrorMapper()
        10 -> {
            // DispatcherDefaults/DefaultDispatcherType were missing from the tree: read as Dispatchers.IO.
            val dispatcher = Dispatchers.IO.limitedParallelism(1)
            DelegatingExecutor(DispatcherExecutorService(dispatcher, 1))
        }
        11 -> {
            // Same as kind 10 except that the parallelism limit is 8 instead of 1.
            val dispatcher = Dispatchers.IO.limitedParallelism(8)
            DelegatingExecutor(DispatcherExecutorService(dispatcher, 1))
        }
        12 -> ScheduledThreadPoolExecutor(1)
        // Gives a fresh id on every call that does not clash with resource-generated ids.
        16 -> View.generateViewId()
        18 -> ErrorMapper()
        19 -> ErrorMapper()
        20 -> ErrorMapper()
        21 -> ArrayList<Any>()
        22 -> ArrayList<Any>()
        else -> null
    } as T
}
