/*
 * Builds the exposure-change script from an all-or-nothing visibility flag and the screen size in
 * dp taken from ScreenMetrics.
 */
package app.mraid

class ExposureChangeEvent(
    private val visible: Boolean,
    private val metrics: ScreenMetrics,
) : MraidEvent() {

    override fun toScript(): String {
        // Exposure is never partial: visible reports 100 percent, hidden reports 0.
        val visiblePercent = if (visible) 100 else 0
        val width = metrics.getWidthDp()
        val height = metrics.getHeightDp()

        return """
            mraid.fireExposureChangeEvent($visiblePercent,0,0,$width,$height, null)
        """.trimIndent()
    }
}
