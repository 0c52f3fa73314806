package obstructions

import android.app.Activity
import android.os.Build
import app.display.Padding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reads the display cutout's safe insets once the window is attached; before that, and on devices
 * without cutout support (below API 28), the padding is zero.
 */
class ScreenConfigContainerImpl(val activity: Activity) : ScreenConfigContainer {
    private val state = MutableStateFlow(Padding(0, 0, 0, 0))
    override val obstructions: StateFlow<Padding> = state.asStateFlow()

    fun onAttachedToWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val cutout = activity.window.decorView.rootWindowInsets?.displayCutout ?: return
        state.value = Padding(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }
}
