package util

/**
 * Adds under the collection's own lock, so listener lists can be changed from any thread.
 */
fun <T> MutableCollection<T>.addSynchronized(element: T): Boolean = synchronized(this) { add(element) }

fun <T> MutableCollection<T>.removeSynchronized(element: T): Boolean = synchronized(this) { remove(element) }
