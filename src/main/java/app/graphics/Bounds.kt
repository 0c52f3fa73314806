/*
 * Sealed base for shapes that expose an axis-aligned bounding Rect.
 */
package app.graphics

import androidx.compose.ui.geometry.Rect

internal sealed class Bounds {

    abstract fun getBounds(): Rect
}
