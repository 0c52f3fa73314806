/*
 * Collects the background colour flow of the activity's orientationBridge into a
 * BackgroundColorCollector for as long as the calling coroutine runs.
 */
package compliance2

import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityStateCollector(
    private val activity: ComplianceWebViewActivity,
) {

    private val backgroundColorCollector: FlowCollector<Int?> = BackgroundColorCollector(activity)

    suspend fun run() {
        // If either orientationBridge or its backgroundColor is null, run returns at once and
        // collects nothing.
        activity.orientationBridge?.backgroundColor?.collect(backgroundColorCollector)
    }
}
