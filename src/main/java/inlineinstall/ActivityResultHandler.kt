package inlineinstall

import android.app.Activity
import android.content.Context
import app.ads.launch.ClosedListener

/** The inline-install plug-in: opens an app's store page over the game; its result comes back under request code 7123. */
interface ActivityResultHandler {
    fun load(arg: Context)

    fun openStore(packageName: String, extra: String?, activity: Activity, callback: ClosedListener?): Boolean
}
