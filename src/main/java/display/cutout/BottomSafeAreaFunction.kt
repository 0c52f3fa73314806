/*
 * Wraps getBottomSafeArea in a function object, so the bottom inset calculation can be passed as a
 * value.
 */
package display.cutout

import config.ObstructionArea

import orientation.Orientation

import util.DisplaySize

object BottomSafeAreaFunction : (DisplaySize, Orientation, ObstructionArea) -> Int {
    override operator fun invoke(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
        return getBottomSafeArea(displaySize, orientation, area)
    }
}
