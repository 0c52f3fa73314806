package app.window

import android.view.Window
import android.widget.LinearLayout
import androidx.core.view.ViewCompat

/**
 * Helps to draw a Window edge-to-edge while padding a view by the system bar and
 *   display cutout insets.
 */
object EdgeToEdgeHelper {
    /**
     * Sets up edge-to-edge drawing on any Window (also a Dialog's).
     *
     * @param window Window instance
     * @param affectedView LinearLayout parent that is used exclusively for padding
     */
    @JvmStatic
    fun applyInsetsPadding(window: Window, affectedView: LinearLayout) {
        // The decor must not pad itself, otherwise the insets would be applied twice, once there
        // and once on affectedView.
        window.decorView.fitsSystemWindows = false
        // This uses the mode-0 constructor, so the non-null affectedView is required.
        window.decorView.setOnApplyWindowInsetsListener(InsetsPaddingListener(affectedView, window))
        ViewCompat.requestApplyInsets(window.decorView)
    }
} // End of EdgeToEdgeHelper
