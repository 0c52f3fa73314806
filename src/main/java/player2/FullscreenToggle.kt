/*
 * Implements the fullscreen controller by swapping the player view's layout params. Entering
 * fullscreen passes true to the fragment callback and stretches the view to its parent; exiting
 * passes false and restores the params captured at construction.
 */
package player2

import android.view.View
import android.view.ViewGroup
import fullscreen.FullscreenController

internal class FullscreenToggle(
    private val playerView: View,
    private val fragmentCallback: FragmentCallback,
) :
    FullscreenController {
    /**
     * Captured once at construction; a view with no layout params yet makes construction throw.
     */
    private val originalLayoutParams: ViewGroup.LayoutParams = playerView.layoutParams

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams) {
    }

    override fun onLayoutFlagsChanged() {
    }

    override fun onRotationChanged() {
    }

    override fun onFullscreenExitRequested() {
        fragmentCallback(false)
        playerView.layoutParams = originalLayoutParams
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun onFullscreenRequested() {
        fragmentCallback(true)
        playerView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        playerView.requestLayout()
        playerView.postInvalidate()
    }
}
