/*
 * Drops a permission's request count and stored state key on the storage dispatcher; apply() saves
 * asynchronously.
 */
package permission

import kotlinx.coroutines.withContext

internal suspend fun PermissionCache.removePermissionCoroutine(permission: Task2): Unit =
    withContext(storageDispatcher) {
        permissionCounts.remove(permission.id)

        preferences.get().edit().apply {
            remove(permission.preferencesStateKey)
            apply()
        }
    }
