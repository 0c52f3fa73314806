/*
 * Runs startup steps in a fixed order: consent, permissions, initialize, ads, onStart, then
 * automatic sign-in. Each step suspends until it finishes, so no step starts before the one before
 * it is done.
 */
package app.auth

import app.analytics3.DefaultEvent
import app.analytics3.AnalyticsEventType
import app.felis.startup.MainActivityStep
import io.bidmachine.z0
import kotlinx.coroutines.withContext

internal class StartupCoroutine(
    private val controller: AuthController,
    private val onStart: MainActivityStep
) {
    suspend fun run() {
        // Consent, the analytics event and the permission request happen only when consent is
        // required.
        if (controller.privacyConsentRequired) {
            z0.E("Trying to display Privacy Consent")
            controller.waitPrivacyConsent()

            controller.analytics.dispatchToExternalTrackers(DefaultEvent(AnalyticsEventType.CN_PRIVACY_PASSED, "privacy_passed", null, null))

            z0.E("Request external permissions")
            controller.externalPermissionsRequest.request()
        }

        z0.E("Initialize authentication")
        val success = controller.authentication.initialize()
        // Suspends until some initialize attempt succeeds, which also lets runWithProgress
        // proceed.
        controller.ensureInitializeSuccess(success)

        withContext(controller.startupAds.dispatcher) {
            controller.startupAds.initialize()
        }

        z0.E("onStart() completed")
        onStart.invoke()

        z0.E("Automatic sign in")
        // The listener is registered before the sign-in call so it receives that call's results.
        controller.authentication.setListener(AuthEventListener(controller, 0))
        controller.authentication.signInAutomatically(controller.activity)
    }
}
