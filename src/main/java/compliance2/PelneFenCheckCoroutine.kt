/*
 * After a screen is shown, stores the current connectivity on the bridge and, only for age_gate
 * with an activity, sends the age range result as "true" or "false". It then reports the screen id
 * to pendingCallback.
 */
package compliance2

import android.app.Activity

internal suspend fun pelneFenCheckCoroutine(
    screenId: String,
    activity: Activity?,
    controller: ComplianceRendererController
) {
    // A null result from the manager also skips the dispatch.
    val userAgeRangeResult: Boolean? = if (screenId == "age_gate" && activity != null) {
        controller.ageRangeManager.getPassedAgeRange(activity)
    } else null

    controller.webViewManager.webAppBridge?.apply {
        connectivityStatus = controller.connectivityObserver.currentNetworkState().isConnected
        userAgeRangeResult?.let {
            dispatchJavascript("setDeclaredAgeRangePassed", it.toString())
        }
    }

    controller.pendingCallback?.onScreenShown(screenId)
}
