/*
 * Applies the shown screen's config. It sets the bridge background color, ends that screen's
 * collect trace, runs the age range and connectivity step in its own coroutine, and hides the
 * loading dialog.
 */
package compliance2

import android.graphics.Color
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import kotlinx.coroutines.launch
import logging.ComplianceLog

internal suspend fun screenShownCoroutine(
    result: PreferenceCollectorConfig,
    bridge: WebAppBridge
) {
    // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on anything
    // else, before any later step runs.
    bridge._backgroundColor.value = Color.parseColor(result.backgroundColor)

    val controller = bridge.pluginListener as ComplianceRendererController
    val collectingTrackerTag = "ComplianceCollect:${result.screenId}"
    if (controller.tracker.isRunning(collectingTrackerTag)) controller.tracker.stopTracking(collectingTrackerTag, collectingTrackerTag)
    if (ComplianceLog.enabled) {
        ComplianceLog.fileLogger.log("onScreenShown")
    }
    val activity = controller.activityRef.get()
    controller.scope.launch { pelneFenCheckCoroutine(result.screenId, activity, controller) }
    bridge.hideProgress()
}
