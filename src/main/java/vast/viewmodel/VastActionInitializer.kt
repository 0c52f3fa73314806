/*
 * One function type with three jobs, chosen by caseId. With 0 it builds a factory for
 * VastFullscreenViewModel. With 1 it sends SkipAction, and with any other value it sends
 * UnmuteAction.
 */
package vast.viewmodel

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity

class VastActionInitializer(val activity: VastFullscreenRendererActivity, val caseId:Int) : () -> Any{
    override fun invoke(): Any {
        return when (caseId){
            0 ->{
                // This is null when the extra is absent, and the view model then has no session.
                val sessionId = activity.intent.getStringExtra("ad_session_id")
                viewModelFactory { initializer { VastFullscreenViewModel(sessionId) } }
            }
            1->{
                activity.viewModel.handleAction(SkipAction)
            }
            else -> activity.viewModel.handleAction(UnmuteAction)
        }

    }
}
