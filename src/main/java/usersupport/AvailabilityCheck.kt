/*
 * Suspending availability query, answered by the user-support implementation's own check.
 */
package usersupport

import app.ads.analytics.UserSupportImpl

internal suspend fun EngineUserSupportBinding.availabilityCheck(): Boolean =
    (userSupport as UserSupportImpl).checkAvailability()
