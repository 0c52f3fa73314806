package permission

import activityhandle.ActivityHandle
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.permissions.NativePermissionBinding
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest

/**
 * Checks and requests runtime permissions for the engine; each result goes to [listener]. No
 * explanation dialog is shown, so every result reports wasDialogShown false.
 */
class PermissionRequesterImpl(var activity: FragmentActivity) : PermissionRequester {
    var listener: NativePermissionBinding? = null
    val handleHolder = HandleHolder()
    val dialogController = PermissionDialogController(this)
    val coroutineScope get() = activity.lifecycleScope

    /** Holds the attached activity's handle until that activity is destroyed. */
    class HandleHolder : DefaultLifecycleObserver {
        var activityHandle: ActivityHandle? = null

        override fun onDestroy(owner: LifecycleOwner) {
            activityHandle = null
        }
    }

    private fun isGranted(permission: NativePermission) =
        ContextCompat.checkSelfPermission(activity, permission.permissionName) == PackageManager.PERMISSION_GRANTED

    suspend fun getPermissionState(permission: NativePermission): PermissionState =
        if (isGranted(permission)) PermissionState.GRANTED else PermissionState.DENIED

    override suspend fun checkPermission(permission: NativePermission): Enum<*> = getPermissionState(permission)

    /** A granted permission is reported at once; otherwise the system's prompt asks for it. */
    override fun requestPermission(permissionRequest: PermissionRequest, requestCode: Int) {
        val permission = permissionRequest.permission
        val handle = handleHolder.activityHandle
        if (isGranted(permission)) {
            report(permission)
            return
        }
        if (handle == null) {
            listener?.sendPermissionResult(PermissionRequestResult(permission, PermissionState.DENIED, false))
            return
        }
        dialogController.pendingRequest = permissionRequest
        handle.launch(permission.permissionName)
    }

    /** After a denial, no rationale to show means that the user chose "don't ask again". */
    fun report(permission: NativePermission) {
        val state = when {
            isGranted(permission) -> PermissionState.GRANTED
            activity.shouldShowRequestPermissionRationale(permission.permissionName) -> PermissionState.DENIED
            else -> PermissionState.DENIED_PERMANENTLY
        }
        listener?.sendPermissionResult(PermissionRequestResult(permission, state, false))
    }
}
