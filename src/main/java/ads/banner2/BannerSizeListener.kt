/*
 * Turns each layout change of the banner container into a (width, bannerMaxHeight) pair sent into
 * the controller's size flow; an empty bounding box sends nothing.
 */
package ads.banner2

import android.view.View
import kotlinx.coroutines.channels.ProducerScope

internal class BannerSizeListener(
    private val owner: AdaptiveBannerController,
    private val sizeCollector: ProducerScope<Pair<Int, Int>>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, l: Int, t: Int, r: Int, b: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        owner.getBoundingBox(view).takeIf {
            it.width() > 0 && it.height() > 0
        }?.let {
            // Height is the manager's maximum, not the view's, and is 0 without a manager.
            Pair(
                it.right - it.left,
                owner.bannerManager?.bannerMaxHeight() ?: 0
            )
        }?.let {
            sizeCollector.trySend(it)
        }
    }
}
