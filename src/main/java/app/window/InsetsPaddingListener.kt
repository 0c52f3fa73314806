/*
 * Window insets listener that pads a LinearLayout by the larger of the system-bar and
 * display-cutout insets on each side and then hides the system bars. The two public constructors
 * differ only in argument order, which picks mode 0 or mode 1; both branches do the same work
 * except for how a null view is handled. It runs on every insets dispatch, so padding and bar
 * hiding are re-applied whenever insets change, and it finishes by passing the insets to the
 * view's own handling.
 */
package app.window

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.max

/**
 * OnApplyWindowInsetsListener for setting up edge-to-edge navigation mode.
 */
class InsetsPaddingListener private constructor(
    private val mode: Int,
    private val window: Window,
    private val paddedView: LinearLayout?
) : View.OnApplyWindowInsetsListener {

    /**
     * Window first selects mode 1, where a null paddedView just skips the padding.
     */
    constructor(window: Window, paddedView: LinearLayout?) : this(1, window, paddedView)
    /**
     * View first selects mode 0, the order EdgeToEdgeHelper.applyInsetsPadding uses; here
     * paddedView must not be null.
     */
    constructor(paddedView: LinearLayout?, window: Window) : this(0, window, paddedView)

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        when (mode) {
            0 -> {
                // Get system window insets
                val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)

                // There may be either system notches or system bars to deal with
                val insetsSystemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                val insetsDisplayCutout = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout())

                // Apply max of the two
                val top = max(insetsSystemBars.top, insetsDisplayCutout.top)
                // Each side is taken on its own: bar insets (0, 63, 0, 126) and cutout (80, 90, 0,
                // 0) as left, top, right, bottom give padding (80, 90, 0, 126).
                val left = max(insetsSystemBars.left, insetsDisplayCutout.left)
                val right = max(insetsSystemBars.right, insetsDisplayCutout.right)
                val bottom = max(insetsSystemBars.bottom, insetsDisplayCutout.bottom)
                // In mode 0 the !! throws NullPointerException when paddedView is null, before any
                // flag is set.
                paddedView!!.setPadding(left, top, right, bottom)

                // Delegate for flags setting
                // The controller is built on every API level but used only on R (30) and above.
                // Below R, the deprecated systemUiVisibility flags are set instead.
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    // Hidden bars come back for a moment on a swipe from the edge and then hide
                    // again.
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                } else {
                    // The layout flags let content extend behind the bars, and IMMERSIVE_STICKY
                    // keeps the hide flags in force after a swipe shows the bars.
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }

                // Huawei-specific window flags
                if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true)) {
                    // The manufacturer check ignores case, so both Huawei and HUAWEI match; the
                    // window is allowed past screen limits and the translucent bar flags are
                    // cleared.
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                    @Suppress("DEPRECATION")
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    )
                }
                // Calling the view's own onApplyWindowInsets keeps its default inset handling,
                // which setting a listener would otherwise replace, and its result is returned.
                return view.onApplyWindowInsets(insets)
            }
            else -> {
                // Get system window insets
                val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)

                // There may be either system notches or system bars to deal with
                val insetsSystemBars = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                val insetsDisplayCutout = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout())

                // Apply max of the two
                val top = max(insetsSystemBars.top, insetsDisplayCutout.top)
                val left = max(insetsSystemBars.left, insetsDisplayCutout.left)
                val right = max(insetsSystemBars.right, insetsDisplayCutout.right)
                val bottom = max(insetsSystemBars.bottom, insetsDisplayCutout.bottom)
                // Mode 1 differs from mode 0 only here: a null paddedView skips padding, and the
                // flag steps below still run.
                paddedView?.setPadding(left, top, right, bottom)

                // Delegate for flags setting
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }

                // Huawei-specific window flags
                if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true)) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                    @Suppress("DEPRECATION")
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    )
                }
                // Same ending as mode 0: the view's default handling runs and its result is
                // returned.
                return view.onApplyWindowInsets(insets)
            }
        }
    }
}
