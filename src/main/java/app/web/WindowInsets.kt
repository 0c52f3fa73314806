/*
 * On API 35 and above, clears contentView's padding and installs an InsetsListener for system bar
 * and display cutout insets. The listener goes on the window's decor view, or on contentView when
 * there is no window.
 */
package app.web

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import app.uri.InsetsListener

fun Activity.applyInsets(contentView: View, z: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        val decorView: View = window?.decorView ?: contentView
        contentView.setPadding(0, 0, 0, 0)
        val types = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
        val listener = InsetsListener(types)
        decorView.setOnApplyWindowInsetsListener(listener)
        // With z false, the listener is set but insets are not requested right away.
        if (z) {
            decorView.requestApplyInsets()
        }
    }
}
