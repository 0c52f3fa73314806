/*
 * Runs requestAccessCoroutine on the main dispatcher and suspends the caller until it returns. Its
 * result or exception goes back unchanged.
 */
package age.signals

import valvolix.ValvoLixAccess
import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestAccessOnMain(
    activity: Activity?,
    callback: TaskAwaiter,
    valvoLixClient: ValvoLixAccess
): Any? =
    withContext(Dispatchers.Main) {
        requestAccessCoroutine(
            activity,
            callback,
            valvoLixClient
        )
    }
