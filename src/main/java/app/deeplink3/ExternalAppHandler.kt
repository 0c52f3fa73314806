/*
 * Launches a URL in another app and tells the tracker when the user comes back, by observing the
 * activity lifecycle until the next resume.
 */
package app.deeplink3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.Tracker
import app.analytics.TrackingSource
import app.common.isValidUrl
import app.media3.startActivity

/**
 * Tracks returning from an external application.
 */
class ExternalAppHandler(
    private val activity: FragmentActivity,
    private val tracker: Tracker,
) : DeepLinkHandler, DefaultLifecycleObserver {

    private var waitingForResume = false

    override fun canHandle(url: String): Boolean {
        return url.isValidUrl
    }

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        val activity = activity
        // Adding an observer to an already resumed activity delivers onResume at once; the flag is
        // still false at that point, so that catch-up call does not close tracking.
        activity.lifecycle.addObserver(this)
        tracker.trackOpened(source, TrackingSource.ExternalApp, url)
        waitingForResume = true
        url.startActivity(activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (waitingForResume) {
            val activity = activity
            activity.lifecycle.removeObserver(this)
            waitingForResume = false
            tracker.trackClosed()
        }
    }
}
