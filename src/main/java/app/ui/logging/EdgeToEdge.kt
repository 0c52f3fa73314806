/*
 * Lets the window draw behind the system bars and hides them, so they come back only briefly after
 * a swipe.
 */
package app.ui.logging

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Window.enableEdgeToEdge(contentView: View) {
    // Turning off decor fitting lays the content out under the system bar areas.
    WindowCompat.setDecorFitsSystemWindows(this, false)
    // The controller picks its implementation by API level itself.
    val controller = WindowInsetsControllerCompat(this, contentView)
    controller.hide(WindowInsetsCompat.Type.systemBars())
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
