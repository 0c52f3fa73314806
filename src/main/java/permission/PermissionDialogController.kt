package permission

import activityhandle.ActivityHandle
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps the request that waits for the system's prompt or for the return from the app's settings;
 * both survive the activity's re-creation through the saved state.
 */
class PermissionDialogController(var requester: PermissionRequesterImpl?) : SavedStateRegistry.SavedStateProvider {
    var activityHandle: ActivityHandle? = null
    var pendingRequest: PermissionRequest? = null
    var applicationSettingsOpened = false

    /** The prompt's answer: the pending request's permission is reported with its new state. */
    val callback = ActivityResultCallback<Boolean> {
        val request = pendingRequest ?: return@ActivityResultCallback
        pendingRequest = null
        requester?.report(request.permission)
    }

    override fun saveState() = bundleOf("pendingRequest" to pendingRequest, "applicationSettingsOpened" to applicationSettingsOpened)

    /** Opens the app's settings page; back from it (paused, then resumed), the request runs again. */
    fun requestViaSystemSettings(scope: CoroutineScope, activity: FragmentActivity, request: PermissionRequest) {
        pendingRequest = request
        applicationSettingsOpened = true
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        scope.launch {
            val states = activity.lifecycle.currentStateFlow
            states.first { !it.isAtLeast(Lifecycle.State.RESUMED) }
            states.first { it.isAtLeast(Lifecycle.State.RESUMED) }
            if (applicationSettingsOpened) {
                applicationSettingsOpened = false
                pendingRequest = null
                requester?.requestPermission(request)
            }
        }
    }
}
