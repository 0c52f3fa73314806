/*
 * Reacts to Boolean flow values from the fullscreen VAST activity, with the job chosen by caseId.
 * With 0 it finishes the activity. With 1 it shows or hides the close button. With any other value
 * it opens the skip dialog and pauses playback.
 */
package vast.viewmodel

import android.view.View
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.J0_2
import kotlinx.coroutines.flow.FlowCollector
import app.window.DialogHelper

class VastActivityEventCollector(val activity: VastFullscreenRendererActivity, val caseId:Int) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        when(caseId){
            0 ->{
                // Any value other than a Boolean makes this cast throw, and false does nothing.
                if (value as Boolean) activity.finish()
            }
            1 ->
            {
                val isVisible = value as Boolean
                activity.closeButton.visibility = if (isVisible) View.VISIBLE else View.GONE
                // The click listener is attached only when the button is shown, and it is attached
                // again each time.
                if (isVisible) {
                    activity.closeButton.bringToFront()
                    activity.closeButton.setOnClickListener(J0_2(activity, 18))
                }
            }
            else ->{
                if (value as Boolean) {
                    // Without this check a second true value would stack a new dialog over one
                    // that is still showing.
                    if (activity.delegate?.isShowing != true) {
                        // The dialog's two callbacks send SkipAction and UnmuteAction. Both
                        // actions set isPaused to false.
                        activity.delegate = DialogHelper.createDialog(
                            activity,
                            VastActionInitializer(activity, 1),
                            VastActionInitializer(activity, 2)
                        )
                        // CloseAction pauses the controller log and the action scheduler while the
                        // dialog is open.
                        activity.viewModel.handleAction(CloseAction)
                    }
                }
            }
        }
    }
}
