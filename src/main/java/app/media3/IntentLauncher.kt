/*
 * Opens the string as a URI through an ACTION_VIEW intent, optionally in a new task, and returns
 * true on success. Any failure, such as no activity handling it, is reported as a non-fatal error
 * and yields false.
 */
package app.media3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixtenix.felis.errorreporting.FelisErrorReporting

fun String.startActivity(activity: Activity, newTask: Boolean = false): Boolean {
    return runCatching {
        Intent(Intent.ACTION_VIEW).apply {
            if (newTask) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            data = Uri.parse(this@startActivity)
            activity.startActivity(this)
        }
        true
    }.let {
        val error = it.exceptionOrNull()
        if (error != null) {
            FelisErrorReporting.reportNonFatalError(error)
        }
        it.getOrDefault(false)
    }
}
