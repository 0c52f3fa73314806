/*
 * Exposes the activity's default ViewModel factory as a function, which reads the property again
 * on each invocation.
 */
package ads.fullscreen2

import androidx.lifecycle.ViewModelProvider
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * Supplies the activity's `defaultViewModelProviderFactory`.
 */
internal class ViewModelFactoryProvider(
    private val activity: FullscreenRendererActivity
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
