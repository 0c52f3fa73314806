package selection

import java.util.concurrent.locks.ReentrantLock

/** Whether ad selection (mediation) may start: it stops while the app is in the background. */
object AdSelection {
    val stopSelectionLock = ReentrantLock()

    /** Guarded by [stopSelectionLock]. */
    var selectionStopped = false
}
