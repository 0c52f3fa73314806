package welvatia

import kotlinx.coroutines.delay

/**
 * Waits [delayMillis] ms, runs [request]'s action, then removes [request] from [holder]'s pending actions.
 */
suspend fun runDelayedAction(delayMillis: Long, request: DelayedAction, holder: EventScheduler) {
    delay(delayMillis)
    request.action()
    // The request is removed only after the action returns; if the action throws, it stays
    // pending.
    synchronized(holder) { holder.pendingActions -= request }
}
