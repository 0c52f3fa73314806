/*
 * Bundles a permission, its resulting state and whether a dialog was shown.
 */
package permission

data class PermissionRequestResult(
    val permission: NativePermission,
    val permissionState: PermissionState,
    val wasDialogShown: Boolean
)
