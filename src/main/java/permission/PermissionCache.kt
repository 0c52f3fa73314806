/*
 * Keeps an in-memory count of requests per permission id and, on construction, registers a
 * listener on the session; extension functions use its preferences and dispatcher for storage.
 */
package permission

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import provider.LazyProvider
import session.Session
import session.SessionImpl
import sync.addSynchronized

class PermissionCache(
    session: Session,
    val preferences: LazyProvider<SharedPreferences>,
    val storageDispatcher: CoroutineDispatcher
) {

    val permissionCounts = hashMapOf<String?, Int>()

    /**
     * Casts to SessionImpl, so any other Session implementation throws ClassCastException here.
     */
    init {
        (session as SessionImpl).listeners.addSynchronized(PermissionCacheListener(this))
    }

    fun countRequest(permission: Task2) {
        // A missing entry counts as 0, so the first request stores 1 and the second stores 2; a
        // null id is a valid key.
        permissionCounts[permission.id] = (permissionCounts[permission.id] ?: 0).plus(1)
    }

}
