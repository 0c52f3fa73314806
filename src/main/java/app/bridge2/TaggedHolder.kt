package app.bridge2

import android.app.Activity
import android.os.Build
import android.view.View
import app.ui.logging.SystemUiListener

/**
 * Holds an activity and, once attached, its content view, for the callers that lay the system bars
 * over them.
 */
class TaggedHolder(@JvmField val activity: Activity) {
    val first: Activity get() = activity

    /**
     * Set only by attach; reading it before that call throws.
     */
    lateinit var contentView: View

    fun attach(view: View) {
        contentView = view
        // Below API 30 the insets are set up again on every system UI visibility change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this, 1))
        }
    }
}
