/*
 * Switches the window to drawing behind the system bars via setDecorFitsSystemWindows(false), then
 * builds a controller chosen by API level around a ContentAdapter for the content view, and calls
 * onProgress with the system bars type, then onFinished.
 */
package app.support

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.core.view.r0_2
import app.flow2.PreferencesUtils
import media.adapter.ContentAdapter

internal fun configureSystemBars(window: Window, contentView: View) {
    PreferencesUtils.setDecorFitsSystemWindows(window, false)
    val consumer = ContentAdapter(contentView)
    // Thresholds are checked highest first, so for example API 31 takes the 30 branch and API 25
    // the last one.
    val controller = when {
        Build.VERSION.SDK_INT >= 35 -> r0_2(window, consumer)
        Build.VERSION.SDK_INT >= 30 -> q0_2(window, consumer)
        Build.VERSION.SDK_INT >= 26 -> p0_2(window, consumer)
        else -> o0_2(window, consumer)
    }
    controller.onProgress(WindowInsetsCompat.Type.systemBars())
    controller.onFinished()
}
