/*
 * Wraps getLeftSafeArea in a function object, so the left inset calculation can be passed as a
 * value.
 */
package display.cutout

import config.ObstructionArea

import orientation.Orientation

import util.DisplaySize

object LeftSafeAreaFunction : (DisplaySize, Orientation, ObstructionArea) -> Int {
    override operator fun invoke(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
        return getLeftSafeArea(displaySize, orientation, area)
    }
}
