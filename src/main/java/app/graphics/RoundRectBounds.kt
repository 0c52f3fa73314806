/*
 * A Bounds backed by a RoundRect. getBounds returns its outer Rect without corner radii, and
 * equality and hashing use only the RoundRect.
 */
package app.graphics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import app.geometry.RoundRects

internal class RoundRectBounds(val roundRect: RoundRect) : Bounds() {

    /**
     * Built once at construction. It is null when RoundRects.isSimple accepts the shape, and
     * otherwise a path holding the rounded rectangle.
     */
    val path: NativePath? = if (RoundRects.isSimple(roundRect)) {
        null
    } else {
        PathFactory.createPath().apply {
            addRoundRect(roundRect)
        }
    }

    override fun getBounds(): Rect {
        return Rect(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val r1 = other as? RoundRectBounds ?: return false
        return roundRect == r1.roundRect
    }

    override fun hashCode(): Int {
        return roundRect.hashCode()
    }
}
