/*
 * Turns each layout change of a view into a banner size sent to a flow. The width comes from the
 * controller's bounding box, and the height comes from bannerMaxHeight, or 0 without a handler.
 */
package banner

import android.view.View
import kotlinx.coroutines.channels.ProducerScope

class LayoutChangeListener(
    private val controller: BannerController,
    private val collector: ProducerScope<Pair<Int, Int>>,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val boundingBox = controller.getBoundingBox(v)

        // A zero width is already replaced with the display width, so this check mainly drops
        // zero-height layouts.
        if (boundingBox.width() > 0 && boundingBox.height() > 0) {
            val size = Pair(
                first = boundingBox.right - boundingBox.left,
                second = controller.bannerHandler?.bannerMaxHeight() ?: 0
            )
            // trySend never suspends the layout callback; a size the channel cannot accept is
            // dropped.
            collector.trySend(size)
        }
    }
}
