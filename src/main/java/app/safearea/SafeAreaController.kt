/*
 * Tracks screen obstructions for an activity and republishes them as a safe area. Window inset
 * changes, display changes and safe-area updates from the observed source each launch an
 * ObstructionsUpdater on the dispatcher, which works from this controller's state. The results are
 * exposed through safeArea and the detailed obstructions flow. Below API 28 a display listener job
 * also runs while obstruction areas exist.
 */
package app.safearea

import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.WindowInsets
import activityinfo.getActivityOrientation
import ads.model.SafeAreaInsets
import ads.model.WindowSize.ManualSize as SafeAreaUpdate
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import app.config.AdConfig2
import app.device.AndroidObstructionsProvider
import app.device.CombinedObstructionsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import orientation.ActivityOrientation
import java.util.concurrent.atomic.AtomicBoolean

internal class SafeAreaController(
    internal val activity: ComponentActivity,
    private val scope: LifecycleCoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val androidApiObstructionsProvider: AndroidObstructionsProvider,
    internal val obstructionsProvider: CombinedObstructionsProvider,
    private val configProvider: AdConfig2
) : SafeAreaSource,
    View.OnApplyWindowInsetsListener,
    Observer<SafeAreaUpdate?> {

    internal val mutex: Mutex = Mutex()
    /**
     * Until set, onChanged ignores every update.
     */
    internal val isStarted = AtomicBoolean()
    /**
     * Starts at all zeros, so readers see an empty safe area before the first update.
     */
    internal val _safeArea = MutableStateFlow(SafeArea(0, 0, 0, 0))
    override val safeArea: StateFlow<SafeArea> = _safeArea.asStateFlow()
    private val cornerOffsetsState = MutableStateFlow(CornerOffsets(0, 0, 0, 0))
    internal val _detailedObstructions = MutableStateFlow(
        DetailedObstructions(
            _safeArea.value,
            listOf(),
            cornerOffsetsState.value
        )
    )
    private val detailedObstructions = _detailedObstructions.asStateFlow()

    private var obstructionJob: Job? = null

    private var lastSafeArea: SafeAreaInsets? = null

    private var lastInsets: WindowInsets? = null

    private var lastWindowState: ActivityOrientation? = null

    /**
     * On API 28 and up this does nothing. Below it, the job is cancelled when no obstruction areas
     * remain and launched only if none is running, so repeated calls start at most one job.
     */
    internal fun registerDisplayListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return
        }
        // Below API 28 the display job only runs while there are obstruction areas
        if (_detailedObstructions.value.obstructionAreas.isEmpty()) {
            obstructionJob?.cancel()
            obstructionJob = null
            return
        }
        if (obstructionJob == null) {
            obstructionJob = scope.launch { DisplayListenerStarter(this@SafeAreaController).start() }
        }
    }

    fun launchInsetsUpdate() {
        // Each call launches a separate update; nothing here merges calls that arrive together.
        scope.launch(dispatcher) { ObstructionsUpdater(this@SafeAreaController).update() }
    }

    /** A display change (a rotation or a fold) recomputes the obstructions. */
    internal fun onDisplayChanged() = launchInsetsUpdate()

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Recorded before the update is launched, so the update sees the new insets through the
        // provider.
        androidApiObstructionsProvider.insets = insets

        val newWindowState = activity.getActivityOrientation()
        @Suppress("NAME_SHADOWING")
        val activity = activity
        val ownState = activity.lifecycle.currentState
        val windowState = lastWindowState

        @Suppress("DEPRECATION")
        val oldCutout: DisplayCutout? = if (lastInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lastInsets!!.displayCutout
        } else {
            null
        }
        @Suppress("DEPRECATION")
        val newCutout: DisplayCutout? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) insets.displayCutout else null

        ownState.toString()
        windowState.toString()
        newWindowState.toString()
        oldCutout.toString()
        newCutout.toString()
        lastInsets = insets
        lastWindowState = newWindowState
        launchInsetsUpdate()
        // Returned unchanged, so the insets are not consumed here.
        return insets
    }

    override fun onChanged(value: SafeAreaUpdate?) {
        if (!isStarted.get()) {
            return
        }
        // Only a change triggers an update; for example, the same insets arriving twice launch one
        // update, and a null value counts as a change from non-null insets.
        if (value?.insets != lastSafeArea) {
            lastSafeArea = value?.insets
            launchInsetsUpdate()
        }
    }
}
