/*
 * Exposes the activity's ViewModelStore as a no-argument callback.
 */
package app.mraid.fullscreen

import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity

/** Supplies the activity's ViewModelStore. */
internal class ViewModelStoreProvider(private val activity: MraidFullscreenRendererActivity): () -> Any {
    override fun invoke() = activity.viewModelStore
}
