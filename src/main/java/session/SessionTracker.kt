package session

import kotlin.coroutines.CoroutineContext

/** Records when the last activity event arrived; events are handled on [dispatcher]. */
class SessionTracker(val dispatcher: CoroutineContext) {
    var lastEventTime = 0L
}
