/*
 * Serves as a flow collector whose role is picked by kind: kind 0 turns ad state updates into show
 * events on the engine's channel, and kind 1 collects each emitted inner flow in its own coroutine
 * under a semaphore permit. The untyped fields are cast differently for each kind, so the
 * constructor arguments must match the kind chosen.
 */
package ads.event

import adcall.AdState
import adcall.LoadedAd
import adcall.Showing
import adcall.Shown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Semaphore

/** Flow collector whose behaviour is selected by [kind]. */
class AdEventCollector(
    val state: Any?,
    val target: Any,
    val scope: Any,
    val source: Any,
    val kind: Int,
) : FlowCollector<Any?> {

    /** Waits for a permit, then collects [inner] in a new coroutine and frees the permit afterwards. */
    suspend fun launchInnerFlow(inner: Flow<Any?>) {
        val scopeJob = state as Job?
        scopeJob?.ensureActive()
        val semaphore = target as Semaphore
        // Suspends until a permit frees up, which limits how many inner flows run at once.
        semaphore.acquire()

        val collector = source as FlowCollector<Any?>
        (scope as CoroutineScope).launch {
            // The finally releases the permit even when collection throws or is cancelled.
            try {
                inner.collect(collector)
            } finally {
                semaphore.release()
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as AdState

                if (state == Showing.INSTANCE || state == Shown.INSTANCE) {
                    val called = this.state as Ref.BooleanRef
                    val childId = scope as String
                    val eventBus = target as AdCacheEngine

                    // The shared flag sends AdShowStarted only once, even when both Showing and
                    // Shown arrive.
                    if (!called.element) {
                        called.element = true
                        val priceFixed = (source as LoadedAd).isPriceFixed
                        eventBus.events.send(AdShowStarted(childId, priceFixed))
                    }

                    // If Shown arrives first, this one call sends AdShowStarted and then AdShown.
                    if (state == Shown.INSTANCE) {
                        eventBus.events.send(AdShown(childId))
                    }
                }

            }
            1 -> {
                launchInnerFlow(value as Flow<Any?>)
            }
        }
    }
}
