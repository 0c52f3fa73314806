package config

import android.graphics.Rect

/**
 * A part of the screen that content must not be drawn under, such as a camera cutout, in the
 * screen's current coordinates.
 */
typealias ObstructionArea = Rect
