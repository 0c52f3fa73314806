package ads.event

import bs.delay

/** Suspends for [delay] milliseconds, then emits [GraceExpired] with [value]. */
suspend fun sendAfterDelay(
    delay: Long,
    eventBus: AdCacheEngine,
    value: Long,
) {
    // If cancelled during the delay, GraceExpired is never sent.
    delay(delay)
    eventBus.events.send(GraceExpired(value))
}
