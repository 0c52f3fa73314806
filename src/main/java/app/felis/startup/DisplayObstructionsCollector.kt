/*
 * Collects the activity's display obstructions into an EventCollector of kind 2, suspending while
 * collection runs.
 */
package app.felis.startup

import ads.event.EventCollector
import com.ixtenix.felis.MainActivity

class DisplayObstructionsCollector(
    private val activity: MainActivity,
) {

    suspend fun collect() {
        val state = activity.displayObstructions.obstructions
        val listener = EventCollector(activity, 2)
        state.collect(listener)
    }
}
