/*
 * Turns the fold state from FoldScreenController into a requested orientation: full sensor when
 * unfolded, and the app's own orientation when folded. init must be called first. If the boolean
 * resource is false, init returns without collecting. Each collected state is stored and then
 * passed to adjustOrientationOnFoldStateChange. That method hands the chosen orientation to the
 * caller's callback, so the controller never applies it itself. appOrientation carries the value
 * saved on an unfold over to the next fold.
 */
package app.foldable

import android.content.pm.ActivityInfo
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import orientation.ActivityInfoUtils
import kotlinx.coroutines.launch

class OrientationController(
    private val largeScreen: FoldScreenController,
    private val activity: FragmentActivity,
    private val scope: LifecycleCoroutineScope,
) {

    private val isSupported =
        lazy { activity.resources.getBoolean(2131034143) }

    /**
     * Both conditions must hold. On API 32 states are still collected, but no orientation is
     * passed to the callback.
     */
    val isAdjustEnabled = lazy { isSupported.value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }

    /**
     * Stays null until the first unfold is handled.
     */
    var appOrientation: Int? = null
    /**
     * Holds the latest collected state, not a flow, and defaults to FOLDED before any emission.
     */
    var foldStateFlow: FoldState = FoldState.FOLDED

    fun init(applyOrientation: (Int) -> Unit) {
        logLifecycle("onCreate")

        // When this returns, nothing is collected and appOrientation stays null.
        if (!isSupported.value) return

        scope.launch {
            largeScreen.foldStateFlow.collect { state ->
                foldStateFlow = state
                // A StateFlow emits its current value on collection, so this runs once right away
                // and then again on each change.
                adjustOrientationOnFoldStateChange(applyOrientation)
            }
        }
    }

    // Reads the current orientation state of the activity; nothing is stored.
    fun logLifecycle(calledFrom: String) {
        activity.requestedOrientation
        activity.resources.getBoolean(2131034143)
        activity::class.simpleName
    }

    internal fun adjustOrientationOnFoldStateChange(applyOrientation: (Int) -> Unit) {
        if (isAdjustEnabled.value) {
            val orientation = if (foldStateFlow == FoldState.FOLDED) {
                // Prefers the orientation saved on the last unfold; before any unfold it falls
                // back to the manifest orientation, and throws if that returns null.
                appOrientation ?: ActivityInfoUtils.getManifestOrientation(activity)
                    ?: throw IllegalStateException("Unable to retrieve app orientation")
            } else {
                // Remember the app's own orientation so it can be restored once folded again.
                appOrientation = activity.requestedOrientation
                // Trace: unfolding while requestedOrientation is PORTRAIT saves PORTRAIT and sends
                // FULL_SENSOR, and the next fold sends PORTRAIT back.
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            applyOrientation(orientation)
        }
    }

    /**
     * Maps each ActivityInfo orientation constant to its name, for use by toOrientationName.
     */
    private val intArrayOf: Map<Int, String> = mapOf(
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED to "UNSPECIFIED",
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE to "LANDSCAPE",
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT to "PORTRAIT",
            ActivityInfo.SCREEN_ORIENTATION_USER to "USER",
            ActivityInfo.SCREEN_ORIENTATION_BEHIND to "BEHIND",
            ActivityInfo.SCREEN_ORIENTATION_SENSOR to "SENSOR",
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR to "NOSENSOR",
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE to "SENSOR_LANDSCAPE",
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT to "SENSOR_PORTRAIT",
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE to "REVERSE_LANDSCAPE",
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT to "REVERSE_PORTRAIT",
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR to "FULL_SENSOR",
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE to "USER_LANDSCAPE",
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT to "USER_PORTRAIT",
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER to "FULL_USER",
            ActivityInfo.SCREEN_ORIENTATION_LOCKED to "LOCKED"
        )

    /**
     * Any value not among the listed constants gets the fallback label instead of a name.
     */
    fun toOrientationName(orientation: Int) =
        intArrayOf[orientation] ?: "UNSUPPORTED !?!"
}
