/*
 * A Bounds backed by a plain Rect, which it returns as is; equality and hashing are delegated to
 * that Rect.
 */
package app.graphics

import androidx.compose.ui.geometry.Rect

internal class RectBounds(val rect: Rect) : Bounds() {

    override fun getBounds(): Rect {
        return rect
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val bounds = other as? RectBounds ?: return false
        return rect == bounds.rect
    }

    override fun hashCode(): Int {
        return rect.hashCode()
    }
}
