/*
 * Wraps getTopSafeArea in a function object, so the top inset calculation can be passed as a
 * value.
 */
package display.cutout

import config.ObstructionArea

import orientation.Orientation

import util.DisplaySize

object TopSafeAreaFunction : (DisplaySize, Orientation, ObstructionArea) -> Int {
    override operator fun invoke(displaySize: DisplaySize, orientation: Orientation, area: ObstructionArea): Int {
        return getTopSafeArea(displaySize, orientation, area)
    }
}
