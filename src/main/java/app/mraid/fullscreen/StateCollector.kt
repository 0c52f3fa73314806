/*
 * Routes a boolean state value to one of three activity reactions chosen by branch. Branch 0
 * finishes the activity on true, 1 shows or hides the close button, and any other branch opens the
 * confirmation dialog on true.
 */
package app.mraid.fullscreen

import android.view.View
import app.window.DialogHelper
import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.J0_2
import kotlinx.coroutines.flow.FlowCollector

/** Applies view model state to the activity: finishing, close button visibility or the confirmation dialog. */
internal class StateCollector(private val activity: MraidFullscreenRendererActivity, private val branch: Int): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                if (value as Boolean) {
                    activity.finish()
                }
            }
            1 -> {
                val value = value as Boolean
                // GONE takes no layout space; when shown, the button is raised to the top of its
                // parent and gets its click listener.
                activity.closeButton.visibility = if (value) View.VISIBLE else View.GONE

                if (value) {
                    activity.closeButton.bringToFront()
                    activity.closeButton.setOnClickListener(J0_2(activity, 11))
                }
            }
            else -> {
                if (value as Boolean) {
                    // Prevents a second dialog when true is delivered again after a restart.
                    // DialogShown then pauses the view and scheduler, and the dialog's callbacks
                    // send CloseConfirmed or DialogDismissed.
                    if (activity.delegate?.isShowing != true) {
                        activity.delegate = DialogHelper.createDialog(activity, ActivityAction(activity, 3), ActivityAction(activity, 4))
                        activity.viewModel.handleEvent(DialogShown)
                    }
                }
            }
        }
    }
}
