package ads.state

import android.app.Activity
import android.view.View
import ads.model.BannerSize2

/**
 * A network adapter that loads banners: the loaded banner's view, its size, and whether the
 * banner refreshes itself or adapts its size (neither, unless the adapter says so).
 */
interface BannerAdapter : AdLoader {
    /** The loaded banner's view; null when none is ready. */
    fun show(): View?

    fun getBannerSize(activity: Activity): BannerSize2

    fun isRefreshable(): Boolean = false

    fun isAdaptive(): Boolean = false
}
