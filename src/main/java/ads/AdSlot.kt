package ads

import kotlin.coroutines.Continuation

/**
 * An ad slot that waits for the compliance check; [continuation] goes on once it passes.
 */
class AdSlot(val continuation: Continuation<Unit>)
