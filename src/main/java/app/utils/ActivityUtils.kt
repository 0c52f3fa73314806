/*
 * Adjusts activity windows: it handles the fullscreen status bar, finishes an activity without a
 * transition, keeps the screen on and dismisses the soft keyboard. The Activity overload forwards
 * to the Window one, and hideSoftInput reapplies fullscreen before it closes the keyboard.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import io.bidmachine.rendering.internal.AdActivity

internal fun Activity.applySystemUiVisibility(isFullScreen: Boolean = true) {
    window?.applySystemUiVisibility(isFullScreen = isFullScreen)
}

/**
 * On API 30 and later, bars swiped into view hide again by themselves. Passing false hides
 * nothing, but it also does not show a status bar that is already hidden.
 */
internal fun Window.applySystemUiVisibility(isFullScreen: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        decorView.windowInsetsController?.let { insetsController ->
            insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (isFullScreen) {
                insetsController.hide(WindowInsets.Type.statusBars())
            }
        }
    } else {
        @Suppress("DEPRECATION")
        var flags = 0
        if (isFullScreen) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // When not fullscreen, flags stay 0 and the decor view's current visibility is left
        // untouched.
        if (flags > 0) {
            decorView.systemUiVisibility = flags
        }
    }
}

internal fun Activity.finishActivity() {
    finish()
    // This must follow finish so the zero-duration override applies to this activity's closing
    // transition.
    removeTransitionAnimation()
}

internal fun Activity.removeTransitionAnimation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val result = runCatching {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        }
        if (result.isSuccess) {
            return
        }
    }
    // Falls back to the legacy API when the newer one is unavailable or fails
    @Suppress("DEPRECATION")
    runCatching { overridePendingTransition(0, 0) }
}

internal fun keepScreenOn(activity: AdActivity) {
    // requestWindowFeature has to run before the content view is set, so call this early in
    // creation.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

internal fun hideSoftInput(activity: AdActivity) {
    activity.applySystemUiVisibility()
    // A failed lookup, or a result that is not an InputMethodManager, gives null, and the keyboard
    // is then left as it is.
    val manager = kotlin.runCatching {
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }.getOrNull()
    manager?.let { inputMethodManager ->
        inputMethodManager.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).windowToken,
            0
        )
    }
}
