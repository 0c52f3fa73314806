/*
 * Hands the current advertising info to each registered collector by launching a
 * CollectPreferencesAction in that collector's own scope.
 */
package app.advertising

import compliance.preferences.CollectPreferencesAction
import kotlinx.coroutines.launch

internal class ListenerNotifier(private val manager: AdvertisingIdManager) {
    fun notifyListeners() {
        // The snapshot is taken under the list's lock, so later changes to listeners do not
        // disturb the iteration.
        val listCopy = synchronized(manager.listeners) { ArrayList(manager.listeners) }
        listCopy.forEach { listener ->
            val advertisingInfo = manager.advertisingInfo
            listener.scope.launch {
                CollectPreferencesAction(listener, advertisingInfo).run()
            }
        }
    }
}
