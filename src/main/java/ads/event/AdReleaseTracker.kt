package ads.event

import adcall.LoadedAd
import kotlinx.coroutines.flow.takeWhile
import kotlin.jvm.internal.Ref

/**
 * Collects [session]'s state changes until the flow ends, then emits [AdReleased].
 *
 * @param session The ad session being observed.
 * @param eventBus The bus to publish events on.
 * @param childId Identifier of the child the session belongs to.
 */
internal suspend fun trackAdRelease(
    session: LoadedAd,
    eventBus: AdCacheEngine,
    childId: String,
) {
    // Collection ends when the takeWhile predicate fails or the state flow completes.
    session.stateFlow
        // BannerAdSize2(2, null) was missing from the tree; inferred: the predicate holds until the
        // ad's state is terminal (as the engine's own release wait reads it).
        .takeWhile { !it.isTerminal }
        .collect(AdEventCollector(Ref.BooleanRef(), eventBus, childId, session, 0))

    // Reached only after normal completion. Cancellation or an exception skips this send.
    eventBus.events.send(AdReleased(childId, session.id))
}
