package app.loading.screen

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.navigation.destinations.NavController
import app.analytics.Analytics
import app.permissions.ExternalPermissionsRequest
import com.ixtenix.felis.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks, once after the privacy consent, for the dangerous permissions that the ad networks list
 * (the ads_navidad_external_permission_list array), skipping those granted or asked before.
 */
class LoadingScreenPresenter(
    val activity: FragmentActivity,
    val scope: CoroutineScope,
    val navController: NavController,
    val analytics: Analytics,
    val tracker: LoadingTracker,
    val preferences: LoadingPreferences,
) : ExternalPermissionsRequest {

    override suspend fun request() {
        val pending = activity.resources.getStringArray(R.array.ads_navidad_external_permission_list).filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED && !preferences.wasAsked(it)
        }
        if (pending.isEmpty()) return
        preferences.setAsked(pending)
        // Suspends until the player has answered the system prompt.
        suspendCancellableCoroutine { cont ->
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "ExternalPermissions", ActivityResultContracts.RequestMultiplePermissions()
            ) {
                launcher?.unregister()
                if (cont.isActive) cont.resume(Unit)
            }
            cont.invokeOnCancellation { launcher.unregister() }
            launcher.launch(pending.toTypedArray())
        }
    }
}
