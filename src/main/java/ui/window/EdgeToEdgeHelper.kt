/*
 * Makes a window draw behind the system bars with the bars hidden. When a string resource reads
 * "googleplayauto", the window instead keeps fitting inside the bars and nothing is hidden.
 * FullScreenDialog calls it directly, and SystemUiVisibilityListener calls it through
 * enableEdgeToEdgeForActivity.
 */
package ui.window

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import app.preload.PreloadDefaults
import app.preload.PelneFenCheck

object EdgeToEdgeHelper {

    @JvmStatic
    fun enableEdgeToEdge(window: Window, contentView: View) {
        val holder: PelneFenCheck = PreloadDefaults.defaultHolder
        val applicationId = window.context.getString(2132082948)
        // This is an exact, case-sensitive match, and every other value takes the edge-to-edge
        // branch.
        val isGoogleAuto = applicationId == "googleplayauto"

        if (isGoogleAuto) {
            // Content stays laid out inside the system bars, and the bars are left as they are.
            WindowCompat.setDecorFitsSystemWindows(window, true)
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // The controller picks its implementation by API level itself. The bars are hidden,
            // then shown again only transiently on a swipe, in this order.
            val insetsController = WindowInsetsControllerCompat(window, contentView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    @JvmStatic
    fun enableEdgeToEdgeForActivity(activity: FragmentActivity, contentView: View) {
        val window = activity.getWindow()
        enableEdgeToEdge(window, contentView)
    }
}
