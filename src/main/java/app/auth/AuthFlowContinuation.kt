/*
 * Runs the startup sequence. It collects splash progress, signs in again if the user is already
 * logged in, and calls onFinish early when no privacy consent is to be shown. Otherwise it passes
 * the birth year to the consent manager and runs the anti-addiction checks and dialogs. It then
 * completes initDeferred, starts the heartbeat and launches the external permission request before
 * calling onFinish.
 */
package app.auth

import app.collectors.CollectorAdapter
import app.events.registerObserver
import app.flows.FlowOperator
import app.heartbeat.HeartbeatController
import navidad.adapter.SwitchSupplier
import app.permissions.ExternalPermissionsRequest
import pelnefen.ui.FunctionAdapter
import app.screen.GameScreenController
import io.bidmachine.z0

internal suspend fun AuthController.runAuthFlow(
    onFinish: SwitchSupplier,
    activateRewardedPlayhead: FunctionAdapter,
) {
    startScope
        .splashStart()
        .collect(CollectorAdapter(activateRewardedPlayhead, 3))

    if (authentication.isLoggedIn()) {
        manualSignIn()
    }

    if (!showPrivacyConsent) {
        z0.E("onFinish() completed")
        onFinish.invoke()
        return
    }

    z0.E("Passing user birth year to compliance")
    authentication.getBirthYear(activity.applicationContext)
        ?.let { birthYear -> consentManager.setUserAge(birthYear.toInt()) }

    z0.E("AAS - verify user")
    antiAddiction.requestConsent(activity)

    z0.E("AAS - check device local time")
    if (!antiAddiction.isDeviceTimeValid()) {
        antiAddiction.showConsentDialog(activity)
    }

    z0.E("AAS - check if user is blocked from playing")
    antiAddiction.getAdDataSource()?.let { flow ->
        FlowOperator(flow, BlockedCheck(2, null))
            .collect(CollectorAdapter(this, 4))
    }

    if (!antiAddiction.isDeviceTimeValid()) {
        z0.E("AAS - show playable dialog for minors, and wait for user confirm.")
        antiAddiction.showPrivacyDialog(activity)
    }

    // The early return above skips this, so initDeferred is completed only on the consent path,
    // after the anti-addiction checks.
    initDeferred.complete(Unit)

    z0.E("Enable heartbeat")
    val heartbeat = adsConfig as HeartbeatController
    heartbeat.enabled = true
    heartbeat.start()

    val permissionsRequest = externalPermissionsRequest as ExternalPermissionsRequest
    // check throws IllegalStateException if the request was already started, so this block must
    // run only once; started is set only after the launch.
    check(!permissionsRequest.started)
    permissionsRequest.activity.lifecycle.d(permissionsRequest)
    registerObserver((permissionsRequest.host as GameScreenController).events.observers, permissionsRequest)
    permissionsRequest.requestPermissionLauncher.launch()
    permissionsRequest.started = true

    z0.E("onFinish() completed")
    onFinish.invoke()
}
