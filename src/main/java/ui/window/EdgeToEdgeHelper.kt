package ui.window

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import androidx.fragment.app.FragmentActivity
import app.flow2.PreferencesUtils
import app.preload.PreloadDefaults
import app.preload.PelneFenCheck
import app.util3.AndroidUtils
import media.adapter.ContentAdapter

object EdgeToEdgeHelper {

    @JvmStatic
    fun enableEdgeToEdge(window: Window, contentView: View) {
        val holder: PelneFenCheck = PreloadDefaults.defaultHolder
        // A string resource equal to "googleplayauto" keeps the system fitting windows. Every
        // other value draws behind the bars.
        val applicationId = window.context.getString(2132082948)
        val isGoogleAuto = applicationId == "googleplayauto"

        if (isGoogleAuto) {
            PreferencesUtils.setFitsSystemWindows(window, true)
        } else {
            PreferencesUtils.setFitsSystemWindows(window, false)
            val systemBarsAnimationCallback = ContentAdapter(contentView)
            // The implementation is chosen by API level: 35 and up, 30 and up, 26 and up, then
            // anything older.
            val insetsController: AndroidUtils = when {
                Build.VERSION.SDK_INT >= 35 -> r0_2(window, systemBarsAnimationCallback)
                Build.VERSION.SDK_INT >= 30 -> q0_2(window, systemBarsAnimationCallback)
                Build.VERSION.SDK_INT >= 26 -> p0_2(window, systemBarsAnimationCallback)
                else -> o0_2(window, systemBarsAnimationCallback)
            }
            // Called with the system-bars type mask, then onFinished, in this order.
            insetsController.onProgress(WindowInsetsCompat.Type.systemBars())
            insetsController.onFinished()
        }
    }

    /**
     * Shortcut for activity callers that uses the activity's own window.
     */
    @JvmStatic
    fun enableEdgeToEdgeForActivity(activity: FragmentActivity, contentView: View) {
        val window = activity.getWindow()
        enableEdgeToEdge(window, contentView)
    }
}
