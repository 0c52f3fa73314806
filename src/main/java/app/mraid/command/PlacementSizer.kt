/*
 * Gives a placement's size in density-independent units. Interstitials take the screen size, and
 * every other placement gets a fixed 320 by 50.
 */
package app.mraid.command

import android.content.MutableContextWrapper
import app.mraid.Placement
import kotlin.math.roundToInt

class PlacementSizer(
    private val context: MutableContextWrapper,
    private val placement: Placement
) {
    /**
     * The pixel count is divided by density and rounded, so 2400 px at density 3.0 gives 800.
     */
    val height: Int
        get() = if (placement === Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density).roundToInt()
        } else {
            50
        }
    val width: Int
        get() = if (placement === Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density).roundToInt()
        } else {
            320
        }
}
