package util

/**
 * Adds a wrapper's tracking URLs to the inline creative's, event by event: an event the inline
 * creative lacks gets the wrapper's list.
 */
@Suppress("UNCHECKED_CAST")
fun mergeTrackings(from: Map<*, *>?, to: MutableMap<Any?, Any?>?) {
    if (from == null || to == null) return
    for ((event, urls) in from) {
        val target = to[event] as MutableList<Any?>?
        if (target != null) target.addAll(urls as List<Any?>) else to[event] = ArrayList(urls as List<Any?>)
    }
}
