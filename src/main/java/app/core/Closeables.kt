package app.core

import android.content.res.Resources

/** Conversions between pixels and density-independent units, at the system display density. */
object Closeables {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /** Pixels to dp, truncated. */
    @JvmStatic
    fun toScaled(px: Int): Int = (px / density).toInt()

    @JvmStatic
    fun toDp(px: Int): Int = toScaled(px)

    @JvmStatic
    fun toDpWidth(px: Int): Int = toScaled(px)

    @JvmStatic
    fun sanitize(px: Int): Int = toScaled(px)

    /** Dp to pixels, truncated. */
    @JvmStatic
    fun toPixels(dp: Int): Int = (dp * density).toInt()
}
