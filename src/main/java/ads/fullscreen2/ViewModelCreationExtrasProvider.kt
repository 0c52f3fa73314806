/*
 * Exposes the activity's default creation extras as a () -> CreationExtras function, which reads
 * the property again on each call.
 */
package ads.fullscreen2

import androidx.lifecycle.viewmodel.CreationExtras
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * Supplies the activity's `defaultViewModelCreationExtras`.
 */
internal class ViewModelCreationExtrasProvider(
    private val activity: FullscreenRendererActivity
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
