/*
 * Gives the ad size in dp. Interstitials use the app display's pixel size, and other placements
 * use fixed values of 320 by 50; each is divided by the system display density.
 */
package app.mraid

import android.content.Context
import android.content.res.Resources

class ScreenMetrics(
    private val context: Context,
    private val placement: Placement,
) {

    /**
     * For example, at density 2.0 a 1080-pixel width gives 540 and the banner value 320 gives 160,
     * with fractions truncated toward zero.
     */
    fun getWidthDp(): Int {
        return if (placement == Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (320 / Resources.getSystem().displayMetrics.density).toInt()
        }
    }

    fun getHeightDp(): Int {
        return if (placement == Placement.INTERSTITIAL) {
            (context.resources.displayMetrics.heightPixels / Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (50 / Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
