/*
 * Both helpers lock on the list itself: iteration copies it under the lock and runs the action
 * unlocked, and add skips duplicates unless distinct is false.
 */
package app.support

internal inline fun List<Any>.forEachSynchronized(action: (Any) -> Unit) {
    val snapshot = synchronized(this) { ArrayList(this) }
    snapshot.forEach(action)
}

internal fun MutableList<Any>.addSynchronized(item: Any, distinct: Boolean = true) {
    synchronized(this) {
        if (!distinct || !contains(item)) {
            add(item)
        }
    }
}
