package ads.event

import kotlinx.coroutines.delay

/** Suspends for [delay] milliseconds, then emits [GraceExpired] with [value]. */
internal suspend fun sendAfterDelay(
    delay: Long,
    eventBus: AdCacheEngine,
    value: Long,
) {
    // If cancelled during the delay, GraceExpired is never sent.
    delay(delay)
    eventBus.events.send(GraceExpired(value))
}
