/*
 * Runs the obstructions collection through whenStarted, so it proceeds only while the activity is
 * at least started.
 */
package app.felis.startup

import androidx.lifecycle.whenStarted
import com.ixtenix.felis.MainActivity

internal class LifecycleLaunchCoroutine(
    private val activity: MainActivity,
) {

    suspend fun run() {
        val collector = DisplayObstructionsCollector(activity)
        activity.whenStarted { collector.collect() }
    }
}
