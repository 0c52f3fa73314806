package ads.fullscreen2

import androidx.lifecycle.ViewModel
import com.ixtenix.inventory.renderer.common.Renderer

internal class FullscreenViewModel : ViewModel() {

    // region Lateinit properties
    lateinit var ad: FullscreenAd
    // endregion

    // region Var properties
    var isCompleted = false
    var isLoaded = false
    var isVisible = false
    var isClosing = false
    var renderer: Renderer? = null
    var insets: Insets = Insets(0, 0, 0, 0)
    // endregion

    fun closeOrSkip() {
        // Finishing happens only when the ad allows it; otherwise closing counts as a skip.
        if (ad.canFinish()) ad.finish() else ad.skipped()
    }
}
