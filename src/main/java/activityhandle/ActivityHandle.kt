package activityhandle

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** An activity's side of permission requests: its lifecycle and the system's permission prompt. */
class ActivityHandle(val lifecycleOwner: LifecycleOwner) {
    private var launcher: ActivityResultLauncher<String>? = null

    /** Must run before the activity starts; [callback] gets whether the permission was granted. */
    fun registerCallback(activity: FragmentActivity, callback: ActivityResultCallback<Boolean>) {
        launcher = activity.activityResultRegistry.register("PermissionBinding", activity, ActivityResultContracts.RequestPermission(), callback)
    }

    /** Shows the system's prompt for [permissionName]; false when no callback is registered. */
    fun launch(permissionName: String): Boolean = launcher?.launch(permissionName) != null
}
