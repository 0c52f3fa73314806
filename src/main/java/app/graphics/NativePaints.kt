/*
 * Creates Android-backed paints and unwraps a GraphicsPaint to its framework Paint.
 */
package app.graphics

import android.graphics.Paint

internal fun makeNativePaint(): AndroidPaint {
    // New paints start with anti-aliasing, bitmap filtering and dithering enabled.
    return AndroidPaint(Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
}

/**
 * Provides access to the underlying [android.graphics.Paint] for the provided [GraphicsPaint]
 */
fun GraphicsPaint.asFrameworkPaint(): Paint {
    val actualPaint = this
    if (actualPaint !is AndroidPaint) {
        errorInUnitTests(
            "Extracting native reference is only supported from " +
                "androidx.compose.ui.graphics.AndroidPaint instances but received " +
                "${actualPaint::class.qualifiedName}"
        )
    }
    // If errorInUnitTests returns for a non-AndroidPaint, this cast throws ClassCastException.
    return (actualPaint as AndroidPaint).a
}
