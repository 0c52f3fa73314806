/*
 * Exposes the activity's ViewModelStore as a () -> ViewModelStore function, which reads it again
 * on each call.
 */
package ads.fullscreen2

import androidx.lifecycle.ViewModelStore
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * Supplies the activity's `viewModelStore`.
 */
internal class ViewModelStoreProvider(
    private val activity: FullscreenRendererActivity
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
