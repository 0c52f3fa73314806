/*
 * Data class giving a click area by center point, spread and optional seed.
 */
package ads.model2

import android.graphics.PointF

data class ClickArea(
    val center: PointF = DEFAULT_CENTER,
    val spread: PointF = DEFAULT_SPREAD,
    val seed: Long? = null,
) {

    companion object {
        /**
         * Default center is the point (0.5, 0.5), the default spread is 0.1 on each axis, and the
         * seed stays null unless given.
         */
        private val DEFAULT_CENTER = PointF(0.5f, 0.5f)
        private val DEFAULT_SPREAD = PointF(0.1f, 0.1f)
    }
}
