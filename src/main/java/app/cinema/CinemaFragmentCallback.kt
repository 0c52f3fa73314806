/*
 * Routes a value to the fragment by kind: 0 shows or hides the loading view from a Boolean, and
 * any other kind passes a String to notifyVideoFinish.
 */
package app.cinema

import androidx.core.view.isVisible
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment

class CinemaFragmentCallback(
    val fragment: CinemaFragment,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                fragment.binding.loadingView.isVisible = p1 as Boolean
            }
            else -> {
                val data = p1 as String
                fragment.notifyVideoFinish(data)
            }
        }
        return Unit
    }
}
