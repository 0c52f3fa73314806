/*
 * Starts each listener's job, iterating a copy taken under the listeners lock.
 */
package app.uid

internal suspend fun UidManager.notifyUidListeners(uid: String) {
    val listenersCopy = synchronized(listeners) { ArrayList(listeners) }
    for (listener in listenersCopy) {
        listener.javaClass
        listener.startJob()
    }
}
