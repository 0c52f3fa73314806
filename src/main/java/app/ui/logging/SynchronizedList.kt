/*
 * Guards a shared list by locking on the list itself. Readers copy it under the lock and run
 * actions outside it.
 */
package app.ui.logging

fun <T> List<T>.forEachSynchronized(action: (T) -> Unit) {
    val snapshot = synchronized(this) { ArrayList(this) }
    for (item in snapshot) action(item)
}

fun <T> MutableList<T>.addSynchronized(
    element: T,
    disallowDuplicates: Boolean = true,
) {
    synchronized(this) {
        if (!disallowDuplicates || !contains(element)) add(element)
    }
}
