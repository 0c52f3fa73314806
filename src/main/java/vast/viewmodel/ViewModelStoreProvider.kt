/*
 * Returns the fullscreen renderer activity's view model store each time the function is invoked.
 */
package vast.viewmodel

import androidx.lifecycle.ViewModelStore
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity

class ViewModelStoreProvider(val activity: VastFullscreenRendererActivity) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
