package activity

import android.app.Activity
import android.content.res.Configuration
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Keeps the screen's size, density, orientation and multi-window state of the tracked activity in
 * the error-report metadata. The activity is held weakly, so tracking never keeps it alive.
 */
class ScreenMetadataTracker(val dispatcher: CoroutineDispatcher) {
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var activity: WeakReference<Activity>? = null

    suspend fun trackActivity(activity: Activity) {
        this.activity = WeakReference(activity)
        updateScreenMetadata()
    }

    /** Does nothing before an activity is tracked or once it is gone. */
    suspend fun updateScreenMetadata() {
        val activity = activity?.get() ?: return
        val metrics = activity.resources.displayMetrics
        val orientation = activity.resources.configuration.orientation
        FelisErrorReporting.addMetadata(
            "Screen",
            mapOf(
                "width" to metrics.widthPixels,
                "height" to metrics.heightPixels,
                "density" to metrics.density,
                "orientation" to if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait",
                "multiWindow" to activity.isInMultiWindowMode
            )
        )
    }
}
