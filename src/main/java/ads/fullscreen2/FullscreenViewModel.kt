/*
 * Holds the fullscreen ad screen's state in an androidx ViewModel, so it outlives configuration
 * changes. The renderer must be assigned before closeOrSkip runs, or the lateinit access throws.
 */
package ads.fullscreen2

import androidx.lifecycle.ViewModel
import app.fullscreen.AdPresenter
import com.ixtenix.inventory.renderer.common.RendererContent

internal class FullscreenViewModel : ViewModel() {

    // region Lateinit properties
    lateinit var renderer: AdPresenter
    // endregion

    // region Var properties
    var adTag: RendererContent? = null
    var isCompleted = false
    var isLoaded = false
    var isVisible = false
    var ignoreSafeArea = false
    /**
     * Zero on every side until real insets are stored.
     */
    var insets: Insets = Insets(0, 0, 0, 0)
    // endregion

    fun closeOrSkip() {
        if (renderer.canClose()) renderer.finish() else renderer.close()
    }
}
