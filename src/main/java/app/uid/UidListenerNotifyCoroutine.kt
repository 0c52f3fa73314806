/*
 * Calls onUidChanged on each registered callback, iterating a copy taken while holding the list's
 * monitor.
 */
package app.uid

import listeners.UidCallback

fun notifyCallbacks(repository: UidRepository, newUid: String) {
    val list = repository.callbacks
    val snapshot = synchronized(list) {
        ArrayList<UidCallback>(list)
    }
    for (callback in snapshot) {
        callback.onUidChanged()
    }
}
