package adsize

import ads.mediation.AdSize2
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.InlineAdaptiveSize
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import android.content.Context
import banner2.AdSize2 as BannerSize

/**
 * The SDK's banner size for [size]. Adaptive sizes take their width from the size, else from the
 * width available to the banner, else from the screen; the anchored height starts at the
 * standard 50 dp and an inline one without a height may take the screen's.
 */
fun resolveBannerSize(context: Context, availableWidthDp: Int?, size: AdSize2): BannerSize {
    val metrics = context.resources.displayMetrics
    val screenWidthDp = (metrics.widthPixels / metrics.density).toInt()
    return when (size) {
        StandardBannerSize -> BannerSize.BANNER
        LargeBannerSize -> BannerSize(320, 100)
        is AnchoredAdaptiveSize -> BannerSize(size.width ?: availableWidthDp ?: screenWidthDp, 50, anchored = true)
        is InlineAdaptiveSize -> BannerSize(
            size.width ?: availableWidthDp ?: screenWidthDp,
            size.height ?: (metrics.heightPixels / metrics.density).toInt(),
            inline = true,
        )
    }
}
