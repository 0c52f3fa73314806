/*
 * Launched by SiriusSdk.initialize, this coroutine body takes the user id and installed-apps
 * source from the flag service. It runs initializeSdk with them and hands the resulting state to
 * the splash callback.
 */
package app.ads.sdk

import android.app.Activity
import android.app.Application
import ads.AppServices
import app.auth.SplashCallback
import app.sirius.SiriusPlacementData
import kotlinx.coroutines.CoroutineScope

internal class InitSdkCoroutine(
    private val onResult: SplashCallback,
    private val activity: Activity,
    private val placements: SiriusPlacementData,
    private val appServices: AppServices,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws if the application context is not an Application.
        val application = activity.applicationContext as Application
        val userId = appServices.flagService.identity.userId
        val device = appServices.flagService
        onResult.invoke(
            SiriusSdk.initializeSdk(application, placements, userId, device.installedApps)
        )
    }
}
