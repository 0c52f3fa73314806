package ads.event

import adcall.LoadedAd
import java.math.BigDecimal

/**
 * Collects [session]'s event flow, passing its revenue to [eventBus]. Never returns.
 *
 * @param session The ad session whose events are collected.
 * @param eventBus The bus that events are published on.
 * @param childId Identifier of the child the session belongs to.
 */
internal suspend fun collectAdSession(
    session: LoadedAd,
    eventBus: AdCacheEngine,
    childId: String,
): Nothing = session.eventFlow.collect {
    // AdSessionEventCollector(0, eventBus, childId, session) was missing from the tree; inferred:
    // each revenue that the ad emits reaches the engine as AdRevenue, with the price it asked for.
    if (it is BigDecimal) eventBus.events.send(AdRevenue(childId, it, session.requestedPrice))
}
