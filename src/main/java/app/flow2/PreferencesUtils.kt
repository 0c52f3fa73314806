package app.flow2

import adapter.AdAdapter
import adapter.FlowPresenter
import android.graphics.Rect
import orientation.ActivityOrientation
import pe.SafeArea
import util.DisplaySize

object PreferencesUtils {
    /**
     * Turns [area] from the display's natural coordinates into those of [size], the current
     * display, by the quarter turns of [orientation]; e.g. (362, 0, 718, 80) on a 1080-wide
     * portrait display lies at (0, 362, 80, 718) in landscape.
     */
    @JvmStatic
    fun resolveRect(size: DisplaySize, orientation: ActivityOrientation, area: SafeArea): Rect {
        val turns = (orientation.ordinal + if (area.landscape) 3 else 0) % 4
        // The natural size: a quarter turn swaps the sides.
        val w = if (turns % 2 == 0) size.width else size.height
        val h = if (turns % 2 == 0) size.height else size.width
        val (l, t, r, b) = area
        return when (turns) {
            1 -> Rect(t, w - r, b, w - l)
            2 -> Rect(w - r, h - b, w - l, h - t)
            3 -> Rect(h - b, l, h - t, r)
            else -> Rect(l, t, r, b)
        }
    }

    /** The lowest bid price [adapter] takes; 0 when it sets none. */
    @JvmStatic
    fun getPriceFloor(adapter: AdAdapter): Double = (adapter as? FlowPresenter)?.floorPrice ?: 0.0
}
