/*
 * On API level P and above, sets a display-cutout mode on the activity's window attributes and
 * reassigns them so that the change applies.
 */
package app.lifecycle.util

import android.app.Activity
import android.os.Build
import app.compat.DisplayCutoutCompat

fun Activity.setCutoutMode(mode: Int?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window?.apply {
            attributes = attributes?.apply {
                DisplayCutoutCompat.applyCutoutMode(this, mode)
            }
        }
    }
}

val instance = CutoutMode()
