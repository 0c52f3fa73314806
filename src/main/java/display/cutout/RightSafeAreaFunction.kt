/*
 * Wraps getRightSafeArea in a function object, so the right inset calculation can be passed as a
 * value.
 */
package display.cutout

import config.ObstructionArea

import orientation.Orientation

import util.DisplaySize

object RightSafeAreaFunction : (DisplaySize, Orientation, ObstructionArea) -> Int {
    override operator fun invoke(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
        return getRightSafeArea(displaySize, orientation, area)
    }
}
