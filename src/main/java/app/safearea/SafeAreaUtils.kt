package app.safearea

import ads.model.SafeAreaInsets
import android.app.Activity
import android.os.Build
import android.view.WindowInsets

object SafeAreaUtils {
    /** The activity's system bar and cutout insets; zero while its window has none attached. */
    fun insetsOf(activity: Activity): SafeAreaInsets {
        val insets = activity.window?.decorView?.rootWindowInsets ?: return SafeAreaInsets(0, 0, 0, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val barInsets = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
            return SafeAreaInsets(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
        }
        @Suppress("DEPRECATION")
        return SafeAreaInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
            insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
    }
}
