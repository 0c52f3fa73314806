/*
 * Stores the current time, in whole seconds, under the info's key in the controller's preferences.
 */
package app.auth

import auth.AuthenticationInfo
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AuthTimeSaveCoroutine(
    private val controller: AuthController,
    private val info: AuthenticationInfo
) {
    suspend fun run() {
        // Stored as whole seconds since the epoch
        val now = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS)

        val editor = controller.sharedPreferences.get().edit()
        editor.putLong(info.key, now)
        editor.commit()
    }
}
