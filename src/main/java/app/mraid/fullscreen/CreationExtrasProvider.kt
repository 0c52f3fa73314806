package app.mraid.fullscreen

import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity

/** Supplies the activity's default ViewModel creation extras. */
internal class CreationExtrasProvider(private val activity: MraidFullscreenRendererActivity): () -> Any {
    /**
     * Read on each call, so the activity's current extras are returned.
     */
    override fun invoke() = activity.defaultViewModelCreationExtras
}
