package ads.event

import adcall.LoadedAd

/**
 * Collects [session]'s event flow with an [AdSessionEventCollector]. Never returns.
 *
 * @param session The ad session whose events are collected.
 * @param eventBus The bus that events are published on.
 * @param childId Identifier of the child the session belongs to.
 */
suspend fun collectAdSession(
    session: LoadedAd,
    eventBus: AdCacheEngine,
    childId: String,
): Nothing = session.eventFlow.collect(AdSessionEventCollector(0, eventBus, childId, session))
