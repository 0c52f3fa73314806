package corners

import android.os.Build
import android.view.RoundedCorner
import androidx.activity.ComponentActivity
import app.safearea.CornerOffsets

/**
 * Each edge takes the larger radius of its two display corners; all zero below API 31, where
 * rounded corners are not reported.
 */
fun ComponentActivity.getRoundedCornerRadii(): CornerOffsets {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return CornerOffsets(0, 0, 0, 0)
    val display = display ?: return CornerOffsets(0, 0, 0, 0)
    fun radius(vararg positions: Int) = positions.maxOf { display.getRoundedCorner(it)?.radius ?: 0 }
    return CornerOffsets(
        radius(RoundedCorner.POSITION_TOP_LEFT, RoundedCorner.POSITION_TOP_RIGHT),
        radius(RoundedCorner.POSITION_BOTTOM_LEFT, RoundedCorner.POSITION_BOTTOM_RIGHT),
        radius(RoundedCorner.POSITION_TOP_LEFT, RoundedCorner.POSITION_BOTTOM_LEFT),
        radius(RoundedCorner.POSITION_TOP_RIGHT, RoundedCorner.POSITION_BOTTOM_RIGHT)
    )
}
