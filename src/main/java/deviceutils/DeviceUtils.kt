package deviceutils

import android.app.Activity

/**
 * Whether a requested orientation turns [activity]: not in multi-window mode, where the request is
 * ignored. Missing from the tree; written from its one caller, the cinema.
 */
fun canChangeOrientation(activity: Activity) = !activity.isInMultiWindowMode
