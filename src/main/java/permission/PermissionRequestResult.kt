package permission

/**
 * Pairs a permission with its resulting state and whether the dialog was shown.
 */
data class PermissionRequestResult(
    val permission: Task2,
    val permissionState: PermissionState,
    val wasDialogShown: Boolean
)
