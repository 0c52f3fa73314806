package systembars

import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

/** Hides the status and navigation bars; a swipe shows them for a moment. */
object ImmersiveModeHelper {
    fun hideSystemBars(activity: FragmentActivity, contentView: View) {
        val controller = WindowCompat.getInsetsController(activity.window, contentView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
}
