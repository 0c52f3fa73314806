package viewability.tracker

import viewability.ViewabilityEvent
import viewability.data.AdEventData

/** Tracks an ad view's viewability and hands each event to [listener]. */
class ViewabilityTracker {
    var listener: Listener? = null

    fun interface Listener {
        fun onViewabilityEvent(tracker: ViewabilityTracker, event: ViewabilityEvent, data: AdEventData?)
    }
}
