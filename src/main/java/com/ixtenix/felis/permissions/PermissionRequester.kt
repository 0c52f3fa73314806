package com.ixtenix.felis.permissions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import permission.NativePermission as Permission
import permission.PermissionState

/**
 * Permission requester.
 *
 * Handles checking and displaying required/crucial permission dialogs.
 */
interface PermissionRequester {

    /**
     * Describes a permission when requesting it.
     *
     * @property permission Permission to request.
     * @property isPermissionCrucial If set to true (default) dialog indicating how to enable permission will show.
     * Otherwise, no dialog will be shown and app can safely continue.
     * @property showExplanationDialogs If set to true (default) explanation dialog will show for permission,
     * given option is valid for current permission mode and implementation.
     * If set to false explanation dialog won't be shown.
     * @property showFixItDialog If this is set to false fix it dialog won't be shown.
     */
    @Parcelize
    data class PermissionRequest(
        val permission: Permission,
        val isPermissionCrucial: Boolean = true,
        val showExplanationDialogs: Boolean = true,
        val showFixItDialog: Boolean = true
    ) : Parcelable

    /**
     * Object describing result of permission request.
     *
     * @property permission Requested permission.
     * @property permissionState State of the permission.
     * @property wasDialogShown If any dialog was shown where user
     * input was needed (fix it or explanation dialog).
     */
    data class PermissionRequestResult(
        val permission: Permission,
        val permissionState: PermissionState,
        val wasDialogShown: Boolean
    )

    /**
     * Listener providing state of permission upon result.
     *
     * @see requestPermission
     */
    interface PermissionResultListener {
        /**
         * Result listener contains requested permission and [PermissionState]
         * after the result.
         *
         * @param permissionResult Result of the permission request.
         */
        fun onPermissionResult(permissionResult: PermissionRequestResult)
    }

    /**
     * Check status of [permission].
     *
     * @param permission Permission to check.
     *
     * @return State of permission.
     * @see PermissionState
     */
    suspend fun checkPermission(permission: Permission): Enum<*>

    /**
     * Request the permission described by [permissionRequest].
     *
     * @param permissionRequest See [PermissionRequest]
     * @param requestCode request code
     */
    fun requestPermission(permissionRequest: PermissionRequest, requestCode: Int = Int.MAX_VALUE)
}
