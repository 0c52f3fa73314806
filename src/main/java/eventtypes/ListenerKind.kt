package eventtypes

/**
 * An event enum whose constants name the listener interface a registered listener must implement.
 */
interface ListenerKind {
    fun fetchClass(): Class<*>
}
