/*
 * Records a sign-in: it waits for initialization when consent is required, then reads the last
 * authentication time, sends the signed-in analytics event and updates that time.
 */
package app.auth

import app.analytics3.AnalyticsEventType
import app.analytics3.ParamEvent
import auth.AuthenticationInfo

internal suspend fun AuthController.recordSignIn(info: AuthenticationInfo) {
    if (privacyConsentRequired) initialized.await()

    getLastAuthenticationTime(info)

    analytics.dispatchToExternalTrackers(
        ParamEvent(AnalyticsEventType.ACCOUNT_SIGNED_IN, "account_signed_in", null, null)
    )

    updateLastAuthenticationTime(info)
}
