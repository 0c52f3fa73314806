/*
 * Connects a web engine's permission calls to PermissionRequesterImpl and reports results back to
 * the page as bridge messages. attach must run before any request: it installs this binding as the
 * requester's listener, hands the activity and its handle to the requester's holder and dialog
 * controller, and restores a pending request saved with the activity state. The three request
 * methods each build a PermissionRequest and pass it to the requester or its dialog controller.
 * Results reach the page through sendPermissionResult as a JSON map of permission id to state
 * ordinal.
 */
package app.permissions

import activityhandle.ActivityHandle
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.engine.bridge.EngineListener as WebViewBridge
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.permissions.PermissionRequester.PermissionRequest
import java.util.Locale
import app.network6.JsonParser
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import permission.NativePermission
import permission.PermissionRequestResult
import permission.PermissionRequesterImpl
import util.CommonHelpers

class NativePermissionBinding(
    private val bridge: WebViewBridge,
    private val permissionRequester: PermissionRequesterImpl,
    private val serializer: JsonParser
) : PermissionsBinding {

    override fun attach(activity: FragmentActivity) {
        // Fails with IllegalStateException before any state changes if a listener is already set,
        // so a second attach only works once the listener has been cleared elsewhere.
        check(permissionRequester.listener == null)
        permissionRequester.activity = activity
        permissionRequester.listener = this

        val activityHandle = CommonHelpers.activityHandleOf(activity) as ActivityHandle
        val handleHolder = permissionRequester.handleHolder
        // The holder keeps the first handle it gets and is added as a lifecycle observer only
        // once, while the dialog controller below always takes the newest handle.
        if (handleHolder.activityHandle == null) {
            handleHolder.activityHandle = activityHandle
            activityHandle.lifecycleOwner.lifecycle.addObserver(handleHolder)
        }

        val dialogController = permissionRequester.dialogController
        dialogController.activityHandle = activityHandle
        dialogController.requester = permissionRequester

        // Restore a request that was pending when the activity state was saved.
        val savedStateRegistry = activity.savedStateRegistry
        // Locale.ROOT keeps the key independent of the device locale. The same key is used for
        // reading here and for registering at the end, so the controller's saved bundle is read
        // back on recreation.
        val key = String.format(Locale.ROOT, "PermissionDialogControllerPendingRequest_%s", "PermissionBinding")
        // Returns null when nothing was saved, such as on a first launch. A bundle is handed out
        // only once per restore.
        val bundle = savedStateRegistry.consumeRestoredStateForKey(key)
        if (bundle != null) {
            // The typed getParcelable overload exists only from API 33, so older devices use the
            // untyped form.
            dialogController.pendingRequest = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable<PermissionRequest>("pendingRequest")
            } else {
                bundle.getParcelable("pendingRequest", PermissionRequest::class.java)
            }
            dialogController.applicationSettingsOpened = bundle.getBoolean("applicationSettingsOpened")
        }
        // The AndroidX registry rejects a key that is already registered, so this runs once per
        // activity instance.
        savedStateRegistry.registerSavedStateProvider(key, dialogController)

        // Returning from the application settings resumes the pending request.
        if (dialogController.applicationSettingsOpened) {
            val pendingRequest = dialogController.pendingRequest
            if (pendingRequest != null) {
                permissionRequester.coroutineScope.launch {
                    permissionRequester.requestPermission(pendingRequest)
                }
                // Both flags are cleared right after the launch, so the next saved state does not
                // carry the request and a later attach does not resume it again.
                dialogController.applicationSettingsOpened = false
                dialogController.pendingRequest = null
            }
        }

        // Registered last, after the controller's pending state has been restored.
        activityHandle.registerCallback(activity, dialogController.callback)
    }

    fun sendPermissionResult(result: PermissionRequestResult) {
        val permissionId = result.permission.id
        // The page receives the enum's ordinal, so reordering the state enum changes the numbers
        // it sees. For example, id "x" with ordinal 2 is sent as the map {x=2}.
        val permissionState = result.permissionState.ordinal
        val permissionResult = mapOf(permissionId to permissionState)

        bridge.sendMessage("NativeInterface", "_OnPermissionRequestResult",
            serializer.toJsonClass(Map::class.java, permissionResult))

        // A result produced without a dialog also sends a cancel message with an empty payload.
        if (!result.wasDialogShown) {
            bridge.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    @Throws(InterruptedException::class)
    override fun getPermissionState(permissionId: String): Int {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "getPermissionState")
        val permission = NativePermission.fromId(permissionId)

        // Blocks the calling thread until the requester's state lookup finishes, which is why
        // InterruptedException is declared.
        return runBlocking {
            permissionRequester.getPermissionState(permission).ordinal
        }
    }

    override fun requestCrucialPermission(permissionId: String, manualSubscription: Boolean, isPreRequest: Boolean) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestCrucialPermission")
        val permission = NativePermission.fromId(permissionId)
        // The second argument is true here and false in requestOptionalPermission. The rest of the
        // request is the same in both.
        val request = PermissionRequest(
            permission,
            true,
            manualSubscription,
            isPreRequest
        )

        permissionRequester.requestPermission(request)
    }

    override fun requestOptionalPermission(permissionId: String, manualSubscription: Boolean, isPreRequest: Boolean) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestOptionalPermission")
        val permission = NativePermission.fromId(permissionId)
        val request = PermissionRequest(
            permission,
            false,
            manualSubscription,
            isPreRequest
        )

        permissionRequester.requestPermission(request)
    }

    override fun requestPermissionViaSystemSettings(permissionId: String) {
        FelisErrorReporting.reportBreadcrumb("PermissionsBinding", "requestPermissionViaSystemSettings")
        val permission = NativePermission.fromId(permissionId)
        // Only the permission is given, so every other request field keeps its default.
        val request = PermissionRequest(permission)
        // This is whatever activity the most recent attach stored.
        val activity = permissionRequester.activity
        permissionRequester.dialogController.requestViaSystemSettings(
            permissionRequester.coroutineScope,
            activity,
            request
        )
    }
}
