/*
 * Reads the fullscreen renderer activity's default view-model creation extras each time the
 * function is invoked.
 */
package vast.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity

class CreationExtrasProvider(val activity: VastFullscreenRendererActivity) : () -> CreationExtras{
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
