/*
 * Banner display built on BaseAdDisplay for BannerAdAdapter that leaves both the ad view and the
 * label container as they are. It reports a fixed ad size of (-1, -1) and a label size of (0, 0)
 * to the base class.
 */
package app.ads.display

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import banner.BannerAdAdapter
import dimensions.Dimensions
import display.BaseAdDisplay

class BannerAdDisplay : BaseAdDisplay<BannerAdAdapter> {
    constructor(activity: Activity?) : super(activity)

    override fun configureAd(adAdapter: BannerAdAdapter, internalAdView: RelativeLayout) {
        // The banner view needs no extra configuration
    }

    override fun configureAdLabel(adAdapter: BannerAdAdapter, internalAdView: FrameLayout) {
        // The banner shows no ad label
    }

    override fun getAdSize(): Dimensions<Int, Int> {
        return Dimensions(-1, -1)
    }

    override fun getAdLabelSize(): Dimensions<Int, Int> {
        return Dimensions(0, 0)
    }

}
