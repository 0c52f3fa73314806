/*
 * Supplies the view settings for BannerAdAdapter banners: a fixed ad size pair, a zero-by-zero
 * label size, and hooks that leave the ad view and its label unchanged.
 */
package app.ads.banner

import Fk.AdViewConfig
import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import ads.container.BannerAdAdapter
import z1.ViewSize

class BannerAdConfig(activity: Activity) : AdViewConfig<BannerAdAdapter>(activity) {

    override fun getAdSize(): ViewSize {
        return ViewSize(-1, -1)
    }

    override fun getAdLabelSize(): ViewSize {
        return ViewSize(0, 0)
    }

    override fun configureAd(adAdapter: BannerAdAdapter, internalAdView: RelativeLayout) = Unit
    override fun configureAdLabel(adAdapter: BannerAdAdapter, internalAdView: FrameLayout) = Unit
}
