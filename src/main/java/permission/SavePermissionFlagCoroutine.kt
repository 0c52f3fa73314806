/*
 * Records whether a dialog was shown, under the permission's flag key, on the storage dispatcher;
 * apply() writes asynchronously.
 */
package permission

import kotlinx.coroutines.withContext

internal suspend fun PermissionCache.savePermissionFlagCoroutine(
    permission: Task2, wasDialogShown: Boolean
): Unit =
    withContext(storageDispatcher) {
        preferences.get().edit().apply {
            putBoolean(permission.preferencesFlagKey, wasDialogShown)
            apply()
        }
    }
