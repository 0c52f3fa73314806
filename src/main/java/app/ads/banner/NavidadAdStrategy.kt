/*
 * Shows banner ads from Navidad adapters. setAppAdContainer must run first: it takes the new
 * container and creates a BannerAdConfig only once. getProviderAdView then records the display,
 * stores the show callback on the adapter and returns the view the adapter's ad view shows.
 */
package app.ads.banner

import F0.BaseAdDisplayStrategy
import Hk.AdAdapterShowCallback
import Ik.ShowCallbackHolder
import Lk.DisplayTracker
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ad.mediation2.NavidadBannerAdapter
import ads.container.BannerAdAdapter

class NavidadAdStrategy : BaseAdDisplayStrategy<BannerAdAdapter>() {

    final override fun setAppAdContainer(container: ViewGroup?, activity: Activity) {
        requireNotNull(container) { "appAdContainer must not be null!" }
        (this.container as ViewGroup?)?.removeAllViews()
        this.container = container
        if (adapter == null) {
            adapter = BannerAdConfig(activity)
        }
    }

    override fun getProviderAdView(adAdapter: BannerAdAdapter, adAdapterShowCallback: AdAdapterShowCallback): View {
        // Any other BannerAdAdapter type fails this cast with ClassCastException.
        val navidadAdAdapter = adAdapter as NavidadBannerAdapter
        (navidadAdAdapter.displayTracker as DisplayTracker).onDisplay()
        (navidadAdAdapter.showCallbackHolder as ShowCallbackHolder).showCallback = adAdapterShowCallback
        return navidadAdAdapter.adView.show()
    }
}
