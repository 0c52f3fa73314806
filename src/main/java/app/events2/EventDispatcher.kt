package app.events2

import ads.model2.EventType
import java.util.ArrayList

/**
 * Sends an [EventType] with its parameters to the received list, or to [adapterEntries] when no list arrives.
 */
class EventDispatcher(
    private val eventStream: CreateAdapterContinuation,
    private val eventType: EventType,
    private val adapterEntries: ArrayList<*>?,
    vararg private val params: Any?,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A null argument selects adapterEntries; any other argument must be a List, or this cast
        // throws ClassCastException.
        val continuation = p1 as List<*>?
        if (continuation != null) {
            eventStream.dispatch(continuation, eventType, *params)
        } else {
            eventStream.dispatchToEntries(adapterEntries, eventType, *params)
        }
    }
}
