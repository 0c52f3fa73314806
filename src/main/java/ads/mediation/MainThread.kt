package ads.mediation

import android.os.Handler
import android.os.Looper

/**
 * A block to run on the main thread.
 */
typealias Callback = (() -> Any?)

internal object MainThread {
    // The handler is created on first use, which only happens from a non-main thread.
    private val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [block] on the main thread.
     * If already on main thread, runs inline.
     * Otherwise posts to [mainHandler].
     */
    fun runOnMainThread(block: Callback) {
        // On main the block runs before this returns. From other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.value.post { block() }
        }
    }
}
