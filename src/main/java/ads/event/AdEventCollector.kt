package ads.event

import adcall.AdState
import adcall.LoadedAd
import adcall.Showing
import adcall.Shown
import kotlinx.coroutines.CoroutineScope
import bs.CoroutineStart
import kotlinx.coroutines.Job
import bs.ensureActive
import bs.launch
import es.Flow
import es.FlowCollector
import fs.ChannelFlowTransformLatest
import fs.ChildCancelledException
import kotlin.jvm.internal.Ref
import ks.Semaphore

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
        // A cancelled outer job throws here before a permit is taken; a null job skips the check.
        val scopeJob = state as Job?
        scopeJob?.ensureActive()
        val semaphore = target as Semaphore
        // Suspends until a permit is free, so no more inner flows run together than the semaphore
        // has permits.
        semaphore.acquire()

        val collector = source as FlowCollector<Any?>
        (scope as CoroutineScope).launch {
            // Release in finally so a failed or cancelled inner collection still frees its permit.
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

                if (state == Showing || state == Shown) {
                    val called = this.state as Ref.BooleanRef
                    val childId = scope as String
                    val eventBus = target as AdCacheEngine

                    // The flag sends AdShowStarted at most once per collector, even when Shown
                    // arrives without a prior Showing.
                    if (!called.element) {
                        called.element = true
                        val priceFixed = (source as LoadedAd).isPriceFixed
                        eventBus.events.send(AdShowStarted(childId, priceFixed))
                    }

                    // AdShown is sent after AdShowStarted, so AdShowStarted always comes first.
                    if (state == Shown) {
                        eventBus.events.send(AdShown(childId))
                    }
                }

            }
            1 -> {
                launchInnerFlow(value as Flow<Any?>)
            }
            2 -> {

                val holder = state as Ref.ObjectRef<Job?>
                val previous = holder.element

                // Cancel the previous child and wait for it before starting the next one.
                if (previous != null) {
                    previous.cancel(ChildCancelledException("Child of the scoped flow was cancelled"))
                    previous.join()
                }

                val transformer = scope as ChannelFlowTransformLatest<Any?, Any?>
                val collector = source as FlowCollector<Any?>
                // UNDISPATCHED runs the new transform in the caller's thread up to its first
                // suspension, before emit returns.
                holder.element = (target as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    ) {
                    transformer.transform(collector, value)
                }
            }
            else -> {
                val (loadingBanners, visibleBanners, activeTrackers) = listOf(
                    state as Ref.IntRef,
                    target as Ref.IntRef,
                    scope as Ref.IntRef
                )

                when (value as B.e_2) {
                    is B.j_2 -> {
                        loadingBanners.element++

                    }
                    is B.k -> {
                        loadingBanners.element--

                    }

                    is B.i_2 -> {

                        loadingBanners.element--
                    }
                    is B.c_2 -> {
                        visibleBanners.element++


                    }
                    is B.d_2 -> {
                        visibleBanners.element--

                    }
                    is B.a_2 -> {
                        activeTrackers.element++

                    }
                    is B.b_2 -> {
                        activeTrackers.element--

                    }

                }

                // Each flag is true while its counter is positive.
                val s1 = loadingBanners.element > 0
                val s2 = visibleBanners.element > 0
                val s3 = activeTrackers.element > 0
                val state = source as z.X_2
                var changed = false

                if (state.p != s1) {
                    state.p = s1
                    changed = true
                }

                if (state.q != s2) {
                    state.q = s2
                    changed = true
                }

                if (state.r != s3) {
                    state.r = s3
                    changed = true
                }

                // Notify only on a flag change. For example, a counter going from 1 to 2 leaves
                // its flag true and sends nothing.
                if (changed) Y5.a_2.F(state)
            }
        }
    }
}
