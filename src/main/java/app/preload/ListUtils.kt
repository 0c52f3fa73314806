package app.preload

/**
 * Was missing from the tree: helpers for listener lists that other threads change.
 */
object ListUtils {

    /**
     * Runs action on a copy taken under the list's lock, so an action may add or remove entries.
     */
    @JvmStatic
    fun <T> runOnEach(list: MutableList<T>, action: (T) -> Any?) {
        synchronized(list) { ArrayList(list) }.forEach { action(it) }
    }

    @JvmStatic
    fun <T> addSynchronized(list: MutableList<T>, item: T) = synchronized(list) { list.add(item) }

    @JvmStatic
    fun <T> remove(list: MutableList<T>, item: T) = synchronized(list) { list.remove(item) }
}
