package app.tasks

import android.view.View
import android.window.SplashScreenView

/** Splash helpers used when the system splash screen exits. */
object BaseFragment {
    /** Hides the system splash view, so nothing of it shows while it is being removed. */
    @JvmStatic
    fun hideSystemSplash(view: SplashScreenView) {
        view.visibility = View.GONE
    }
}
