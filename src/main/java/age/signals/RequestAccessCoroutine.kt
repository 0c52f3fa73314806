package age.signals

import valvolix.ValvoLixAccess
import valvolix.ValvoLixRequest
import android.app.Activity

suspend fun requestAccessCoroutine(
    activity: Activity?,
    callback: TaskAwaiter,
    valvoLixClient: ValvoLixAccess
): Any? {
    // Checked first, so a missing activity fails before any request is created or sent.
    if (activity == null) {
        throw NullPointerException("Null activity")
    }
    // Create the access request for the activity
    val request = ValvoLixRequest(activity)
    // Ask the client for access and get a Task that will eventually hold the response
    val task = valvoLixClient.requestValvoLixAccess(request)
    // Wait for the task to complete and return its result
    return callback.awaitResult(task, "requesting access")
}
