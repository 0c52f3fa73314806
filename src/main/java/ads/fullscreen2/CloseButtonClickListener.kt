/*
 * Handles close-button taps. A rewarded ad with a skip action gets an exit dialog. Any other ad
 * finishes if it may, and otherwise is marked skipped.
 */
package ads.fullscreen2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

internal class CloseButtonClickListener(
    private val skipAction: (() -> Unit)?,
    private val activity: FullscreenRendererActivity,
    private val closeButton: AppCompatImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        skipAction?.let {
            if (activity.state.ad.isRewarded) {
                // The dialog receives the skip action, and the tap ends here without finishing or
                // skipping.
                activity.showExitDialog(closeButton.rootView.context, it)
                return
            }
        }
        if (activity.state.ad.canFinish()) activity.state.ad.finish() else activity.state.ad.skipped()
    }
}
