/*
 * Opens a URL in another app and tracks the visit until the host activity resumes again; open
 * starts tracking, and onResume ends it once and detaches itself.
 */
package app.availability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import launcher.startActivity
import links.isExternalUrl
import tracking.ExternalContentTracker
import tracking.ExternalContentType

class ExternalAppHandler(
    private val activity: FragmentActivity,
    private val tracker: ExternalContentTracker
) : UrlHandler, DefaultLifecycleObserver {
    private var opened = false

    override fun open(url: String, packageName: String?, onExit: (String?) -> Unit) {
        activity.lifecycle.addObserver(this)
        tracker.trackStart(packageName, ExternalContentType.ExternalApp, url)
        // Set only after addObserver: on an already resumed activity, registration replays
        // onResume at once, and the flag still being false makes that replay a no-op.
        opened = true

        url.startActivity(activity)
    }

    override fun isValid(url: String): Boolean = url.isExternalUrl()

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        if (opened) {
            activity.lifecycle.removeObserver(this)
            opened = false
            tracker.trackEnd()
        }
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
