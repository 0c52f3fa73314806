/*
 * Runs `Runnable`s in the order they were enqueued, on the given scope, and holds them back while
 * `pendingProductId` is set. `enqueue` sends to an unbounded channel and then tries to drain it.
 * `releaseProduct` clears the pending id and drains. `runForProduct` skips the queue when its id
 * matches the pending one.
 */
package app.billing.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SerialTaskQueue(private val scope: CoroutineScope) {
    private val channel = Channel<Runnable>(Channel.UNLIMITED)
    private val mutex = Mutex()
    private val lock = Any()
    private val queuedRunnables = ArrayList<Runnable>()
    private val deferredRunnables = ArrayList<Runnable>()
    private var pendingProductId: String? = null
    val listeners = ArrayList<ProductListener>()

    // Drains the queued tasks, unless a product is still pending.
    private suspend fun checkQueue() {
        // The mutex lets only one drain run at a time, so queued tasks run one after another in
        // channel order.
        mutex.withLock {
            val currentProductId = synchronized(lock) { pendingProductId }
            if (currentProductId != null) {
                // Tasks stay in the channel until a later `releaseProduct` or `enqueue` triggers
                // another drain.
                return
            }
            do {
                // `tryReceive` does not suspend. The loop ends once the channel is empty. Tasks
                // run while the mutex is held, so a slow task blocks the next drain.
                val runnable = channel.tryReceive().getOrNull()
                runnable?.run()
            } while (runnable != null)
        }
    }

    fun enqueue(runnable: Runnable) {
        scope.launch {
            channel.send(runnable)
            checkQueue()
        }
    }

    fun releaseProduct(productId: String?) {
        synchronized(lock) {
            // A null id clears any pending id. A different id leaves it set, but the drain below
            // still runs and then returns early.
            if (productId == null || pendingProductId == productId) {
                pendingProductId = null
            }
        }
        scope.launch {
            checkQueue()
        }
    }

    fun runForProduct(productId: String?, runnable: Runnable) {
        val currentProductId = synchronized(lock) { pendingProductId }
        // If both the given id and the pending id are null, the task runs at once in its own
        // coroutine, outside the mutex, and may overlap a drain.
        if (productId == currentProductId) {
            scope.launch {
                runnable.run()
            }
        } else {
            enqueue(runnable)
        }
    }
}
