/*
 * Builds a Play Store link for a package and opens it in the store app, copying query parameters
 * from an optional extra link. openStore saves the callback in listener before launching and
 * returns whether an activity accepted the intent; load does nothing.
 */
package app.intent

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ads.launch.ClosedListener
import inlineinstall.ActivityResultHandler
import install.ActivityResultHolder
import startup.FelisCore

class PlayStoreIntentLauncher : ActivityResultHandler, ActivityResultHolder {
    override var listener: ClosedListener? = null

    override fun openStore(packageName: String, extra: String?, activity: Activity, callback: ClosedListener?): Boolean {
        listener = callback
        // Carry over the query parameters of the extra link, except the ones equal to the package name
        val extraQuery = extra?.let { Uri.parse(it) }?.let { uri ->
            uri.queryParameterNames
                .associateWith { uri.getQueryParameter(it) ?: "" }
                .filterValues { it != packageName }
                .map { "&${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
                .joinToString("")
        }
        val url = "https://play.google.com/d?id=" + packageName + extraQuery.orEmpty()
        val general = Intent(Intent.ACTION_VIEW).apply {
            `package` = "com.android.vending"
            data = Uri.parse(url)
            putExtra("overlay", true)
            putExtra("callerId", FelisCore.getAppInfo().getVersionName())
        }
        return try {
            // False means no activity in the store package matched the intent; listener stays set
            // even then.
            activity.startActivityForResult(general, 7123)
            true
        } catch (noFound: ActivityNotFoundException) {
            false
        }
    }

    override fun load(arg: Context) {
    }
}
