/*
 * Recomputes the activity's safe area from its screen obstructions and publishes it to the host's
 * state flows, one caller at a time under the host's mutex. Each call marks the host started and
 * reads the orientation, the obstructions and the corner radii. New values are derived and both
 * flows updated only when the obstruction list differs from the last published one. The display
 * listener is then registered on every call, before the mutex is released in finally.
 */
package app.safearea

import activityinfo.getActivityOrientation
import android.graphics.Rect
import corners.getRoundedCornerRadii
import display.cutout.BottomSafeAreaFunction
import display.cutout.LeftSafeAreaFunction
import display.cutout.RightSafeAreaFunction
import display.cutout.SafeAreaCalculator
import display.cutout.TopSafeAreaFunction
import displayinfo.displayBounds
import displayinfo.toDisplaySize
import kotlinx.coroutines.flow.update

internal class ObstructionsUpdater(private val host: SafeAreaController) {
    suspend fun update() {
        // Locked before the try, so the finally block only unlocks a mutex that was actually
        // acquired, even if waiting for the lock is cancelled.
        host.mutex.lock()
        try {
            // Set before any lookup, so the host counts as started even if a later step throws.
            host.isStarted.set(true)
            val activityOrientation = host.activity.getActivityOrientation()
            // A null result from the provider is treated as no obstructions, so every edge is then
            // computed from an empty list.
            val obstructions: List<Rect?> =
                host.obstructionsProvider.getObstructions(host.activity, activityOrientation)
                    ?: emptyList<Rect?>()
            val cornerRadii = host.activity.getRoundedCornerRadii()
            // Compared by Rect equality; if only the corner radii or display size change while the
            // obstructions stay the same, nothing is recomputed or published.
            if (host._detailedObstructions.value.obstructionAreas != obstructions) {
                val displaySize = host.activity.displayBounds().toDisplaySize()
                // All four edges use the same calculator with the same obstructions, display size
                // and orientation; only the edge function differs.
                val baseSafeArea =
                    SafeArea(
                        top =
                            SafeAreaCalculator.calculate(
                                obstructions,
                                baseDisplaySize = displaySize,
                                orientation = activityOrientation,
                                getSafeArea = TopSafeAreaFunction
                            ),
                        bottom =
                            SafeAreaCalculator.calculate(
                                obstructions,
                                baseDisplaySize = displaySize,
                                orientation = activityOrientation,
                                getSafeArea = BottomSafeAreaFunction
                            ),
                        left =
                            SafeAreaCalculator.calculate(
                                obstructions,
                                baseDisplaySize = displaySize,
                                orientation = activityOrientation,
                                getSafeArea = LeftSafeAreaFunction
                            ),
                        right =
                            SafeAreaCalculator.calculate(
                                obstructions,
                                baseDisplaySize = displaySize,
                                orientation = activityOrientation,
                                getSafeArea = RightSafeAreaFunction
                            )
                    )
                val baseDetailed =
                    DetailedObstructions(
                        safeArea = baseSafeArea,
                        obstructionAreas = obstructions,
                        cornerOffsets = cornerRadii
                    )
                // The description is built but not used
                baseDetailed.toString()
                // The safe area is published before the detailed value, so anyone reacting to the
                // detailed flow finds the matching safe area already in place.
                host._safeArea.update { baseSafeArea }
                host._detailedObstructions.update { baseDetailed }
            }
            // Runs on every call, whether or not the obstructions changed, and is still guarded by
            // the mutex.
            host.registerDisplayListener()
        } finally {
            host.mutex.unlock()
        }
    }
}
