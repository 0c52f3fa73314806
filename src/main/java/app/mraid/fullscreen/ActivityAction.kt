/*
 * Packs several activity callbacks into one invokable chosen by an integer kind. Kind 0 builds a
 * view model factory, 1 finishes the activity, and 2, 3 or any other value sends a fixed event to
 * the activity's view model.
 */
package app.mraid.fullscreen

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity

/**
 * Callbacks bound to a [com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity], selected by [actionKind].
 */
internal class ActivityAction(private val activity: MraidFullscreenRendererActivity, private val actionKind: Int): () -> Any {
    override fun invoke(): Any = when (actionKind) {
        0 -> {
            // A missing extra gives a null id, which yields a view model with no session.
            val sessionId = activity.intent.getStringExtra("ad_session_id")
            viewModelFactory {
                initializer {
                    MraidFullscreenViewModel(sessionId)
                }
            }
        }
        1 -> activity.finish()
        2 -> activity.viewModel.handleEvent(ShowCloseButton)
        3 -> activity.viewModel.handleEvent(CloseConfirmed)
        else -> activity.viewModel.handleEvent(DialogDismissed)
    }
}
