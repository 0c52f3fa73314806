package notifications

import android.os.Bundle

/**
 * The extras of the intent that last opened the app, kept by the splash until the notification
 * binder reads them on resume.
 */
object NotificationExtras {
    @JvmStatic
    var extras: Bundle? = null
}
