/*
 * Computes banner heights from a width and caps them by a share of the screen. The width comes
 * from the caller or from the display metrics for a chosen orientation. Both height functions
 * clamp their result to a floor of 50. The three max-height variants differ only in which
 * orientation supplies the default width.
 */
package display

import android.content.Context
import android.content.res.Configuration
import app.core.Closeables
import app.math.MathUtils

public object BannerSizes {
    /**
     * Scales 100 per 320 of width and raises that to at least 100. It then caps the result by 20%
     * of the orientation's long or short side, at most 150. Example: landscape 640 by 360 uses
     * side 360, giving cap 72 and scaled height 200, so 72 is returned.
     */
    public fun currentOrientationLargeBannerHeight(context: Context, screenWidth: Int? = null): Int {
        val width = screenWidth ?: widthForOrientation(0, context)
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val widthDp = Closeables.sanitize(displayMetrics.widthPixels)
        var heightDp = Closeables.sanitize(displayMetrics.heightPixels)

        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> heightDp = Math.max(widthDp, heightDp)
            Configuration.ORIENTATION_LANDSCAPE -> heightDp = Math.min(widthDp, heightDp)
        }

        val heightShare = MathUtils.round(heightDp * 0.2f)
        val heightLimit = Math.min(150, heightShare)
        val scaledHeight = MathUtils.round(100.0f * (width / 320.0f))
        val atLeastDefault = Math.max(100, scaledHeight)
        val limited = Math.min(atLeastDefault, heightLimit)
        return Math.max(50, limited)
    }

    public fun currentOrientationMaxBannerHeight(context: Context, screenWidth: Int? = null): Int {
        val width = screenWidth ?: widthForOrientation(0, context)
        return maxBannerHeight(width)
    }

    public fun landscapeMaxBannerHeight(context: Context, screenWidth: Int? = null): Int {
        val width = screenWidth ?: widthForOrientation(2, context)
        return maxBannerHeight(width)
    }

    public fun portraitMaxBannerHeight(context: Context, screenWidth: Int? = null): Int {
        val width = screenWidth ?: widthForOrientation(1, context)
        return maxBannerHeight(width)
    }

    /**
     * Picks a scaled height by width band, then caps it by 15% of width, at most 90, so results
     * stay between 50 and 90. Examples: width 640 gives 81 under cap 90, width 468 gives 68 under
     * cap 70, and width 320 gives 50 over cap 48, which the floor raises back to 50.
     */
    private fun maxBannerHeight(width: Int): Int {
        val widthShare = MathUtils.round(width * 0.15f)
        val heightLimit = Math.min(90, widthShare)
        val scaledHeight = if (width > 655) {
            MathUtils.round(90 * (width / 728.0f))
        } else if (width > 632) {
            81
        } else if (width > 526) {
            MathUtils.round(60.0f * (width / 468.0f))
        } else if (width > 432) {
            68
        } else {
            MathUtils.round(50.0f * (width / 320.0f))
        }

        val limited = Math.min(scaledHeight, heightLimit)
        return Math.max(50, limited)
    }

    // 0 follows the current orientation, 1 is portrait, 2 is landscape.
    private fun widthForOrientation(mode: Int, context: Context): Int {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val widthDp = Closeables.sanitize(displayMetrics.widthPixels)
        val heightDp = Closeables.sanitize(displayMetrics.heightPixels)

        when (mode) {
            0 -> {
                val orientation = context.resources.configuration.orientation
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return Math.max(widthDp, heightDp)
                    }
                } else {
                    return Math.min(widthDp, heightDp)
                }
            }
            1 -> return Math.min(widthDp, heightDp)
            2 -> return Math.max(widthDp, heightDp)
        }
        // Reached for mode 0 when the orientation is neither portrait nor landscape, or for any
        // other mode. It returns the unswapped width value.
        return widthDp
    }
}
