/*
 * Suspending wrapper that forwards the activity to the controller's activate call.
 */
package ads.omid.session

import android.app.Activity

suspend fun activateCoroutine(controller: OmAdSessionManager, activity: Activity) {
    controller.activate(activity)
}
